package unnamed;

/**
 * The geometry of one glyph cell of the Control Structure Diagram font, as the Filler painters draw it.
 * Painters draw on a mask that is cellSize() times finer than the output cell (the first index runs
 * across, the second down); ImageRenderer2 then filters the mask down with a kernelSize() wide kernel.
 * Positions are given by index: across on a lattice of 8 places (0 at the left, 7 at the right), down on
 * a lattice of 16 (0 at the top, 15 at the bottom), each place leaving room for a line's thickness.
 */
public class CodeContext {
    private static final int SUPERSAMPLING = 4;
    private static final int ACROSS = 7;
    private static final int DOWN = 15;

    private final int cellWidth;
    private final int cellHeight;
    private final double aspectRatio;
    private final int cellSize;
    private final int kernelSize;
    private final double[][] weights;

    /**
     * @param cellWidth  width of a glyph cell in output pixels
     * @param cellHeight height of a glyph cell in output pixels
     * @param aspectRatio height of an output pixel over its width
     * @param kernel     width of the down-sampling kernel in mask pixels
     */
    public CodeContext(int cellWidth, int cellHeight, double aspectRatio, int kernel) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.aspectRatio = aspectRatio;
        // Cells under 4 pixels on a side are not supersampled.
        this.cellSize = cellWidth < 4 || cellHeight < 4 ? 1 : SUPERSAMPLING;
        // The kernel is never narrower than one output pixel's worth of mask.
        this.kernelSize = Math.max(kernel, cellSize);
        this.weights = tentWeights(kernelSize);
    }

    // A separable tent filter whose weights add up to 1.
    private static double[][] tentWeights(int size) {
        double[] line = new double[size];
        double sum = 0;
        for (int i = 0; i < size; i++) {
            // Weights rise then fall: size 4 gives 1, 2, 2, 1, sum 6, so a corner weight is 1/36.
            line[i] = Math.min(i + 1, size - i);
            sum += line[i];
        }
        double[][] result = new double[size][size];
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                result[x][y] = line[x] * line[y] / (sum * sum);
            }
        }
        return result;
    }

    /** Output pixels of a glyph across. */
    public int cellWidth() {
        return cellWidth;
    }

    /** Output pixels of a glyph down. */
    public int cellHeight() {
        return cellHeight;
    }

    /** Mask pixels per output pixel along each side. */
    public int cellSize() {
        return cellSize;
    }

    public int kernelSize() {
        return kernelSize;
    }

    public double weight(int x, int y) {
        return weights[x][y];
    }

    /** The mask's extent across (its first index). */
    public int rows() {
        // Runs across despite its name, as the mask's first index does.
        return cellWidth * cellSize;
    }

    /** The mask's extent down (its second index). */
    public int cols() {
        return cellHeight * cellSize;
    }

    public int width() {
        return rows();
    }

    public int height() {
        return cols();
    }

    public int getExtent() {
        return cols();
    }

    /** Thickness of a vertical line, across. */
    public int lineWidth() {
        // e.g. 16 pixels wide: round(1.6) = 2, times 4 gives 8 mask pixels.
        return cellSize * Math.max(1, Math.round(cellWidth / 10f));
    }

    public int borderWidth() {
        return lineWidth();
    }

    /** Thickness of a horizontal line, down. */
    public int margin() {
        // e.g. 32 pixels high: round(1.6) = 2, times 4 gives 8 mask pixels.
        return cellSize * Math.max(1, Math.round(cellHeight / 20f));
    }

    public int borderHeight() {
        return margin();
    }

    public int getDiameter() {
        return margin();
    }

    /** The base thickness of slanted lines. */
    public int getModuleSize() {
        return lineWidth();
    }

    /** Mask pixels down that match one mask pixel across in length. */
    public double scale() {
        // An aspect ratio of 0 is taken as square pixels.
        return aspectRatio == 0 ? 1 : 1 / aspectRatio;
    }

    /** The left edge of the line at place index across. */
    public int columnOf(int index) {
        // Places span the width less one line, so a line at place 7 ends at the right edge: 64
        // wide and 8 thick gives 8 per place, place 7 at 56.
        return (int) Math.round(index * (double) (width() - lineWidth()) / ACROSS);
    }

    public int xEdge(int index) {
        return columnOf(index);
    }

    /** The top edge of the line at place index down. */
    public int rowOf(int index) {
        // Likewise down: 128 high and 8 thick gives 120 / 15 = 8 per place.
        return (int) Math.round(index * (double) (height() - margin()) / DOWN);
    }

    public int yEdge(int index) {
        return rowOf(index);
    }

    public int getOffset(int index) {
        return rowOf(index);
    }

    /** How far hatching reaches across from its side: to the first place. */
    public int getHatchLength() {
        return columnOf(1);
    }

    /** The side of a filled tile over the radius it is measured from: the cell's own proportion. */
    public double fillRatio() {
        // e.g. 128 down over 64 across, halved, gives 1.0.
        return (double) cols() / rows() / 2;
    }
}
