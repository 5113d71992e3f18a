package unnamed;

/** Language of a text the control panel works on. */
public enum TokenLanguage {
    /**
     * The only constant: a text is handled as plain text.
     */
    PLAIN_TEXT
}
