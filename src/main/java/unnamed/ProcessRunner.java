package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Runs an outside command and waits a limited time for it to end. */
public class ProcessRunner {
    /**
     * Starts the command (its output is discarded) and waits for it.
     * @param timeoutMillis how long to wait; the process is killed after that
     * @param successCode the exit code that counts as success
     * @param directory working directory, or null for the current one
     * @return true if the command ended in time with the success code
     */
    public static boolean runAndWait(String[] command, long timeoutMillis, int successCode, File directory)
            throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(command);
        if (directory != null) {
            builder.directory(directory);
        }
        // Merging stderr into the discarded stdout keeps either pipe from filling up and stalling
        // the process.
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process process = builder.start();
        if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
            // Past the timeout the process is killed and the run counts as failed, whatever its
            // exit code.
            process.destroyForcibly();
            return false;
        }
        return process.exitValue() == successCode;
    }
}
