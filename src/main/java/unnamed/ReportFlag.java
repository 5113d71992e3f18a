package unnamed;

/**
 * How CaretFormatter words a tokenizer error: on one line only, at or before the place named, or without
 * the file and line prefix.
 */
public enum ReportFlag {
    /**
     * SINGLE_LINE and AT_OR_BEFORE limit the reported place; NO_LOCATION only drops the prefix.
     */
    SINGLE_LINE, AT_OR_BEFORE, NO_LOCATION
}
