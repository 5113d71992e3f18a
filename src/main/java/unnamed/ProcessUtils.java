package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/** Waiting for processes, and running a short command for its output. */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /** Waits until the process ends, reading and dropping its output so that it can't block; returns its exit value. */
    public static int waitFor(Process process) {
        try (InputStream in = process.getInputStream()) {
            // Drained before waiting: a full output pipe would block the process, and waitFor
            // would never return.
            in.transferTo(OutputStream.nullOutputStream());
        } catch (IOException e) {
            // the process closed its output
        }
        while (true) {
            try {
                return process.waitFor();
            } catch (InterruptedException e) {
                // The interrupt is kept for the caller, the process stopped, and -1 returned.
                Thread.currentThread().interrupt();
                process.destroy();
                return -1;
            }
        }
    }

    /**
     * Runs a command and puts its output (stdout and stderr) in result[0], or null when it did not end within
     * timeoutMillis; the process is checked every pollMillis and killed when it runs too long.
     */
    public static void waitForOutput(String[] cmd, long pollMillis, int timeoutMillis, String[] result)
            throws InterruptedException, IOException {
        // Cleared first, so a timeout or an exception leaves null.
        result[0] = null;
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        Process process = pb.start();
        // Closing stdin lets a command that reads input see end of file instead of waiting.
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            } catch (IOException e) {
                // the process closed its output
            }
        });
        // Daemon, so a reader still held by a lingering child doesn't keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        long deadline = System.currentTimeMillis() + timeoutMillis;
        // Waits pollMillis at most, less near the deadline, but never under 1 ms: with a poll of
        // 500 and 200 left, it waits 200.
        while (!process.waitFor(Math.max(1L, Math.min(pollMillis, deadline - System.currentTimeMillis())),
                TimeUnit.MILLISECONDS)) {
            if (System.currentTimeMillis() >= deadline) {
                process.destroyForcibly();
                return;
            }
        }
        // the output ends with the process, but a process it started may hold it open: wait no longer than the time left
        reader.join(Math.max(pollMillis, deadline - System.currentTimeMillis()));
        result[0] = out.toString();
    }
}
