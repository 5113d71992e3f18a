package unnamed;

/** Pages of the welcome dialog. */
public enum WelcomePage {
    THEME,
    STATS_REPORT,
    ANNOUNCEMENT
}
