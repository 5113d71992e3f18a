package unnamed;

/** One labelled count of a column value panel: its label and the digits kept free for its value. */
public class CountItem {
    final String label;
    /**
     * The value's space stays this wide even when the count is shorter.
     */
    final int minDigits;

    public CountItem(String label, int minDigits) {
        this.label = label;
        this.minDigits = minDigits;
    }
}
