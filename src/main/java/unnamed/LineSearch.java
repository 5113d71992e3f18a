package unnamed;

/** Finds the line of a text offset from the start offsets of the lines. */
final class LineSearch {

    private LineSearch() {
    }

    /**
     * The index of the line that holds offset: the last i with lineStarts[i] &lt;= offset. lineStarts is
     * ascending; its last entry may be a sentinel past the end of the text.
     */
    static int lineOf(int[] lineStarts, int offset) {
        int lo = 0;
        int hi = lineStarts.length - 1;
        while (lo < hi) {
            // Rounds up so that lo = mid always moves: with lo 2 and hi 3, mid is 3, not 2, which
            // would loop forever. The >>> keeps the sum correct even if it overflows int.
            int mid = (lo + hi + 1) >>> 1;
            if (lineStarts[mid] <= offset) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        // An empty array, or an offset before lineStarts[0], also gives 0.
        return lo;
    }
}
