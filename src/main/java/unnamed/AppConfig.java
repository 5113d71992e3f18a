package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The version of the last run, and the codec of the paths the Browse panel shows: a path in the user's home
 * folder is shown starting with "~", and such a path typed by the user is expanded again.
 */
public class AppConfig {
    private static AppConfig instance;

    private final String home;

    private AppConfig(String home) {
        this.home = home;
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(System.getProperty("user.home"));
        }
        return instance;
    }

    /** The version of the last run (null on the first run), kept in the configuration folder; saves the current one for the next run. */
    public static String loadVersion() {
        File dir = DataDirs.getConfigDir();
        if (dir == null) return null;
        File file = new File(dir, "version.txt");
        String last = null;
        try {
            if (file.isFile()) last = Files.readString(file.toPath(), StandardCharsets.UTF_8).trim();
            // The current version is written even when the old file was missing or unreadable, so
            // the next run always finds this run's version.
            Files.createDirectories(dir.toPath());
            Files.writeString(file.toPath(), VersionInfo.getVersion(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Console.errorLine(file + ": " + ErrorMessages.messageOf(e));
        }
        return last;
    }

    /** A path as it is shown: the home folder prefix as "~". */
    public String encode(String path) {
        // The separator test keeps a sibling folder from being shortened: with home "/home/ab",
        // "/home/ab2" stays as it is, and "/home/ab/x" becomes "~/x".
        if (home != null && !home.isEmpty() && (path.equals(home) || path.startsWith(home + File.separator))) {
            return "~" + path.substring(home.length());
        }
        return path;
    }

    /** A shown or typed path as a file path: a leading "~" as the home folder. */
    public String decode(String path) {
        // "~/" is accepted besides the platform separator, so a path typed with forward slashes
        // expands on any platform; "~name" is left as typed.
        if (home != null && (path.equals("~") || path.startsWith("~" + File.separator) || path.startsWith("~/"))) {
            return home + path.substring(1);
        }
        return path;
    }
}
