package unnamed;

/** What the files moved to the trash are: several, open, in projects, a project, with class files. */
public enum TrashFlags {
    /**
     * Each constant names one of the facts above, in the same order.
     */
    MULTIPLE, OPEN, IN_PROJECTS, IS_PROJECT, HAS_CLASSES
}
