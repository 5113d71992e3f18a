package unnamed;

/** What a batch of files is chosen for. */
public enum ActionMode {
    /**
     * The only mode so far: the batch of files is chosen for compiling.
     */
    COMPILE
}
