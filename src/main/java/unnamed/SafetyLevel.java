package unnamed;

/** How cautious the debugger is with calls into the debugged program (invocations, toString). */
public enum SafetyLevel {
    /**
     * Each level carries the display label that getLabel returns.
     */
    SAFE("Safe");

    private final String label;

    SafetyLevel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
