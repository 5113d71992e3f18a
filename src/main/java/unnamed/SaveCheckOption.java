package unnamed;

/** Checks made when a file is saved: a byte order mark, whether the charset can encode the text, and how. */
public enum SaveCheckOption {
    /**
     * CHECK and DETAIL_CHECK concern whether the charset can encode the text.
     */
    BOM, CHECK, DETAIL_CHECK, USER_SAVE
}
