package unnamed;

/**
 * What LayoutSolver.solve finds for a laid-out text: the cost of each span for each pattern, the first
 * span of each row, and for each span the row, column and row label where it opens and where it closes.
 */
public class SegmentTable {
    public double[][] costs;
    /**
     * The open, close and label arrays hold one entry per span, indexed by span.
     */
    public int[] rowStarts;
    public int[] openRows;
    public int[] openCols;
    public int[] closeRows;
    public int[] closeCols;
    public int[] openLabels;
    public int[] closeLabels;
}
