package unnamed;

/** Answer to a save-changes question. */
public enum SaveChoice {
    /**
     * Three answers, one for each button of a save-changes question.
     */
    SAVE,
    DISCARD,
    CANCEL
}
