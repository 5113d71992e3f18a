package unnamed;

/** How text is shown or copied: in black, with CSD glyphs as spaces, with the indent stripped. */
public enum DisplayOption {
    BLACK_TEXT, CSD_TO_SPACE, STRIP_INDENT
}
