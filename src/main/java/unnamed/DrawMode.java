package unnamed;

/** How a slanted CSD glyph part is placed in its cell: over the whole cell or shifted to a task's middle. */
public enum DrawMode {
    FULL, TASK_MIDDLE
}
