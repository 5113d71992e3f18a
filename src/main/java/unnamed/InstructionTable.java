package unnamed;

/**
 * The glyphs of the Control Structure Diagram font, by character code: the Filler painters that draw each
 * one on a CodeContext's lattice (across 0..7, down 0..15). ImageRenderer2 draws every code that has an
 * entry; a StepGroup entry draws the glyph of another code. The glyphs whose shape the text writers show
 * are drawn: the blank that pads the diagram columns ('\u00cf'), the bar that runs down a bracketed group
 * ('\u00a7'), the corners that open ('\u00ab') and close ('\u00a9') the group, the warning mark
 * ('\u00bc') of the console lines (LineBuffer); the blank, the bar and the closing corner crossed by an
 * exit line ('\u00b9', '\u00c4', '\u00c0': CharTables.toAlternateForm), and the cells where JavaFormatter
 * starts an exit line that runs on through the cells it crosses to the right ('\u00f7', '\u00b3'). The
 * other codes that JavaFormatter writes have a blank entry, since nothing shows their shape.
 */
final class InstructionTable {

    /** The column of the lattice that a bracket's bar runs down. */
    private static final byte BAR = 3;
    /**
     * TOP and BOTTOM are the first and last rows, MIDDLE a middle row and RIGHT the last column of
     * the 8 by 16 lattice.
     */
    private static final byte TOP = 0, MIDDLE = 7, BOTTOM = 15, RIGHT = 7;

    /**
     * Indexed by character code 0..255. A null entry means the font has no glyph, and an empty
     * array means a blank glyph.
     */
    static final Filler[][] entriesByOpcode = new Filler[256][];

    static {
        entriesByOpcode[0xcf] = new Filler[0];
        entriesByOpcode[0xa7] = new Filler[]{new BinaryOp(BAR, TOP, BAR, BOTTOM)};
        entriesByOpcode[0xab] = new Filler[]{new BinaryOp(BAR, MIDDLE, BAR, BOTTOM), new ConstOp(MIDDLE, BAR, RIGHT)};
        entriesByOpcode[0xa9] = new Filler[]{new BinaryOp(BAR, TOP, BAR, MIDDLE), new ConstOp(MIDDLE, BAR, RIGHT)};
        entriesByOpcode[0xbc] = new Filler[]{new IincOp()};
        for (char code : "\u00b0\u00b6\u00bb\u00bd\u00be\u00bf\u00c2\u00c3\u00c7\u00c8\u00d0\u00d2\u00d4\u00e1\u00ea\u00f2".toCharArray()) {
            entriesByOpcode[code] = new Filler[0];
        }
        Filler exitLine = new ConstOp(MIDDLE, (byte) 0, RIGHT);
        // Each crossed form reuses its plain glyph through StepGroup and adds the exit line. That
        // line differs from the start cells' line only in taking 0 where they take BAR.
        entriesByOpcode[0xb9] = new Filler[]{new StepGroup(0xcf), exitLine};
        entriesByOpcode[0xc4] = new Filler[]{new StepGroup(0xa7), exitLine};
        entriesByOpcode[0xc0] = new Filler[]{new StepGroup(0xa9), exitLine};
        // Both codes share one array, so a change to it changes both glyphs.
        entriesByOpcode[0xf7] = entriesByOpcode[0xb3] = new Filler[]{new ConstOp(MIDDLE, BAR, RIGHT)};
    }

    private InstructionTable() {
    }

    /**
     * The painters of a glyph, or null when the font has no glyph for the code or the cell is too small
     * to draw on (a lattice needs at least one mask pixel per place).
     */
    static Filler[] entriesFor(int code, CodeContext ctx) {
        // A code outside 0..255, or a lattice with no rows or columns, gives null, the same as a
        // code without a glyph.
        if (code < 0 || code >= entriesByOpcode.length || ctx.rows() < 1 || ctx.cols() < 1) {
            return null;
        }
        return entriesByOpcode[code];
    }
}
