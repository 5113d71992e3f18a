package unnamed;

/** How the debugger runs the program it debugs; the code is what the launch passes on. */
public enum DebugMode {
    /**
     * DEFAULT is the only mode, and "default" is the code the launch passes on.
     */
    DEFAULT("default", "Default");

    private final String code;
    private final String label;

    DebugMode(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
