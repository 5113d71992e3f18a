/*
 * Immutable lexer state held as one int of bits and obtained through of(). Words whose low 30 bits
 * are all clear map to four shared instances; all other words are looked up in a bounded cache
 * keyed by the int. Equality and hash depend only on the bits, so subclasses add their own data to
 * both.
 */
package unnamed;

public class LexState {

    private final int bits;

    protected LexState(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return bits;
    }

    public LexState withSecondBit() {
        // Goes through of(), so a subclass must override this to keep its extra data.
        return of(bits | 0x40000000);
    }

    /**
     * For example, 0x80000005 gives true and 0xC0000005 gives false.
     */
    public boolean isOpenOnly() {
        return (bits & 0x80000000) != 0 && (bits & 0x40000000) == 0;
    }

    /**
     * Indexed with the top bit counting 1 and the second bit counting 2, so shared[3] is
     * 0xC0000000.
     */
    private static final LexState[] shared = new LexState[]{
        new LexState(0),
        new LexState(0x80000000),
        new LexState(0x40000000),
        new LexState(0xC0000000)
    };

    /**
     * Whether repeated of() calls return the same instance depends on BoundedCache, so compare
     * states with equals.
     */
    private static final BoundedCache<Integer, LexState> cache = new BoundedCache<>(0, 2500);

    public static LexState of(int bits) {
        // For example, of(0x80000000) has clear low bits, so i becomes 1 and the call returns
        // shared[1] without touching the cache.
        if ((bits & 0x3FFFFFFF) == 0) {
            int i = 0;
            if ((bits & 0x80000000) != 0) i += 1;
            if ((bits & 0x40000000) != 0) i += 2;
            return shared[i];
        }

        Integer key = bits;
        LexState state = cache.get(key);
        if (state == null) {
            state = new LexState(bits);
            cache.put(key, state);
        }
        return state;
    }

    public static LexState empty() {
        return shared[0];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LexState && bits == ((LexState) o).bits;
    }

    @Override
    public int hashCode() {
        return bits;
    }

    @Override
    public String toString() {
        return Integer.toHexString(bits);
    }
}
