package unnamed;

/** Arrangement of the three panes of a split layout pane. */
public enum SplitType {
    /** One pane on top, two side by side below it. */
    T(2, 2),
    /** One pane on the left, two stacked on its right. */
    HORZ_T(2, 2);

    private final int rows;
    private final int columns;

    /**
     * Both arrangements use a two-by-two grid, with one pane spanning a full row or column.
     */
    SplitType(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int rowCount() {
        return rows;
    }

    public int columnCount() {
        return columns;
    }
}
