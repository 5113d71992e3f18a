package unnamed;

/** Thrown when a tool plug-in can not be loaded into the menus and tool bars. */
public class ToolException extends Exception {
    /**
     * The exception carries only its message; the serial version stays fixed.
     */
    private static final long serialVersionUID = 1L;

    public ToolException(String message) {
        super(message);
    }
}
