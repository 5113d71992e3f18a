package unnamed;

/** The mode the main window works in. */
public enum AppMode {
    /**
     * The only mode there is.
     */
    WORKBENCH
}
