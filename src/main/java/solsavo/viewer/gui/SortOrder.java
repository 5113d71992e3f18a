package solsavo.viewer.gui;

/**
 * How a bar graph setting maps a bar onto its range: fixed at the start of the range, or by value,
 * the largest value first.
 */
enum SortOrder {
    /**
     * The largest value maps to the start of the range, the smallest to the end.
     */
    VALUE_DECREASING,
    /**
     * Every bar maps to the start of its range, a factor of 0.
     */
    FIXED
}
