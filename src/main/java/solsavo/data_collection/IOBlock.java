package solsavo.data_collection;

/**
 * Immutable data record of a block of I/O.
 */
public record IOBlock(String text, IOType type, long time) {}
