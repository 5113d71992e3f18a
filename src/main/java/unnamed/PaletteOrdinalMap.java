/*
 * Gives BLUE, RED and GREEN of ColorRole2 the indices 1, 2 and 3 in an array indexed by ordinal,
 * leaving all other slots at 0. Each assignment is guarded, so a constant missing at run time only
 * leaves its slot unset.
 */
package unnamed;

// maps ColorRole2 constants to switch indices
/* package */ class PaletteOrdinalMap {

    /* package */ final static int[] ordinals = new int[ColorRole2.values().length];

    static {
        try {
            ordinals[ColorRole2.BLUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ColorRole2.RED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ColorRole2.GREEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
