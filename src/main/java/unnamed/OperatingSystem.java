package unnamed;

/** The platform the program runs on. */
public enum OperatingSystem {
    WIN, MAC, LINUX, NOT_WIN_MAC_OR_LINUX;

    /** Short lower-case name of the platform, as sent in reports. */
    public String getName() {
        // Locale.ROOT keeps the lower-casing independent of the user's locale, so each constant
        // gives the same name on every machine.
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
