/*
 * Maps each DirectiveKind ordinal to a small case number, IFDEF through ELSE as 1 to 5; every
 * other kind keeps the array default 0.
 */
package unnamed;

class DirectiveKindSwitch {

    static final int[] ordinals = new int[DirectiveKind.values().length];

    static {

        // ok to fail here
        try {
            // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only
            // that slot at 0 and the others are still filled.
            ordinals[DirectiveKind.IFDEF.ordinal()] = 1;
        } catch (NoSuchFieldError t) {
        }
        try {
            ordinals[DirectiveKind.IFNDEF.ordinal()] = 2;
        } catch (NoSuchFieldError t) {
        }
        try {
            ordinals[DirectiveKind.IF.ordinal()] = 3;
        } catch (NoSuchFieldError t) {
        }
        try {
            ordinals[DirectiveKind.ELIF.ordinal()] = 4;
        } catch (NoSuchFieldError t) {
        }
        try {
            ordinals[DirectiveKind.ELSE.ordinal()] = 5;
        } catch (NoSuchFieldError t) {
        }

    }

}
