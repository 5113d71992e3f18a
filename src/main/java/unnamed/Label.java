package unnamed;

/** The text a node of the debugger's value trees shows as its name. */
public record Label(String value) {

    /**
     * Returns the value unchanged, null included.
     */
    public String getDisplayText() {
        return value;
    }
}
