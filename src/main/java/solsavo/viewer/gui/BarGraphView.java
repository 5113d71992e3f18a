package solsavo.viewer.gui;

/**
 * Scale computations of the bar graph settings.
 */
final class BarGraphView {
    private BarGraphView() {
    }

    /**
     * Returns where in its range (0 = start, 1 = end) a bar lies under the given order.
     *
     * @param order how the bar is placed
     * @param v the bar's value
     * @param min the smallest value shown
     * @param max the largest value shown
     * @param total the number of bars
     * @param index the bar's index
     * @param pos the bar's position among the bars shown
     */
    static double scaleFactor(SortOrder order, int v, int min, int max, int total, int index, int pos) {
        switch (order) {
            case VALUE_DECREASING:
                if (max > min) {
                    // The largest value gives 0 and the smallest gives 1. With min 0 and max 10, a
                    // value of 8 gives 0.2.
                    return (double) (max - v) / (max - min);
                }
                // When all values are equal, bars are spread by position: pos 2 of 5 bars gives
                // 0.5, and a single bar gives 0.
                return total > 1 ? (double) pos / (total - 1) : 0d;
            case FIXED:
            default:
                return 0d;
        }
    }
}
