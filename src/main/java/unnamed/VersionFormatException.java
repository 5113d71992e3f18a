package unnamed;

/** Thrown when a version string can not be parsed. */
public class VersionFormatException extends Exception {
    /**
     * Kept fixed so a serialized instance stays readable while the class's fields do not change.
     */
    private static final long serialVersionUID = 1L;

    public VersionFormatException(String message) {
        super(message);
    }
}
