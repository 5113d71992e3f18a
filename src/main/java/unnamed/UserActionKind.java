package unnamed;

/** Kind of a compile, run, debug or interactions action whose I/O is captured. */
public enum UserActionKind {
    /**
     * Each constant is one kind of action, with no data of its own.
     */
    COMPILE,
    RUN,
    DEBUG,
    INTERACTIONS
}
