package unnamed;

/**
 * Record for label and timestamp pairs.
 */
record NameTimestamp(
    String name,
    long timestamp
) {}
