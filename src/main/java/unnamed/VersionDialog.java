package unnamed;

import java.util.EnumSet;

/**
 * Runs on the event thread after a start: when the program version is newer than the one of the last run
 * (or differs from it, where either is in another form), shows the announcement page of the welcome dialog
 * for the new version. (The first run gets the whole welcome dialog from {@link LaunchState}.)
 */
class VersionDialog implements Runnable {
    /** The version of the last run, or null when there was none. */
    final String lastVersion;

    VersionDialog(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    @Override
    public void run() {
        String current = VersionInfo.getVersion();
        // No last version, an empty one or the same version shows nothing; "1.2" then "1.3" shows
        // the page, and "1.3" then "1.2" does not.
        if (lastVersion == null || lastVersion.isEmpty() || lastVersion.equals(current)) return;
        try {
            // only a newer version than the last run's has news to announce
            if (!new Version2(lastVersion).isOlderThan(new Version2(current))) return;
        } catch (VersionFormatException e) {
            // a version in another form: any change is announced
        }
        // Only the announcement page is shown, for the current version.
        WelcomeDialog.showDialog(MainWindow.getInstance(), EnumSet.of(WelcomePage.ANNOUNCEMENT), current);
    }
}
