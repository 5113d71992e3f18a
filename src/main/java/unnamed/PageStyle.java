package unnamed;

/** Variant of a page icon. */
public enum PageStyle {
    LINE_NUMBERS,
    LINE_NUMBERS_OFF,
    HIDDEN,
    EXTRACT
}
