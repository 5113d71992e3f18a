package unnamed;

/**
 * Time, message, and level record.
 */
record TimedMarker(
    long time,
    String message,
    int level
) {
    
    private static final int KIND_FIRST = 1;
    
    private static final int KIND_SECOND = 2;
}
