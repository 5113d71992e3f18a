package solsavo.viewer;

/**
 * Pair of integers.
 */
record IntPair(int first, int second)
{
}
