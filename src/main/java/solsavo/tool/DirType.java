package solsavo.tool;

/** The directories of a project. */
public enum DirType {
    /**
     * Order gives the ordinals; new directories belong at the end.
     */
    SRC, CLASSES, TMP, DOC, RES, TEST, BIN, HELP
}
