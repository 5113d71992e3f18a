package unnamed;

/** What a reported throwable is. */
public enum DescriptorKind {
    /** An {@link Error}: the program can not go on safely. */
    ERROR,
    /** An exception that was not handled. */
    EXCEPTION;

    public static DescriptorKind of(Throwable t) {
        // Any Error subclass is ERROR. Every other throwable, checked or not, is EXCEPTION.
        return t instanceof Error ? ERROR : EXCEPTION;
    }
}
