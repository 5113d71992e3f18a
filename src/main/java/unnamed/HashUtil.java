/*
 * Static helpers for building hash codes and equality or ordering checks from value lists; the
 * pair methods read their arguments as consecutive pairs.
 */
package unnamed;

import java.util.Objects;

public class HashUtil {
    public static int combineHash(final int n, final Object... array) {
        return Objects.hash(array) * 31 + n;
    }

    /**
     * Checks elements 2k and 2k+1 for equality, so callers must pass an even number of arguments.
     */
    public static boolean pairsEqual(final Object... array) {
        for (int i = 0; i < array.length; i += 2) {
            if (!Objects.equals(array[i], array[i + 1])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first nonzero comparison in argument order; example: (1, 1, 2, 5) gives -1.
     */
    public static int pairsCompare(final int... array) {
        for (int i = 0; i < array.length; i += 2) {
            final int compare = Integer.compare(array[i], array[i + 1]);
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }
}
