package unnamed;

/** The choices a file chooser offers beside the file: charset, language, binary or text, and its filters. */
public enum ChoiceOption {
    /**
     * The last two choose which filters are offered.
     */
    CHARSET_CHOICE, LANGUAGE_CHOICE, BIN_TEXT_CHOICE, NO_LANGUAGE_FILTERS, WIDE_FILTERS
}
