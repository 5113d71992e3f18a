package unnamed;

/**
 * Maintains and provides the current sequence number.
 */
public class SequenceCounter
{
    /**
     * The sequence as a static counter.
     */
    private static long next = 0;

    /**
     * Returns the next sequence number. Calling this method
     * <b>will</b> increment the internal counter.
     *
     * @return the sequence number
     */
    public static long nextValue() {
        return next++;
    }
}
