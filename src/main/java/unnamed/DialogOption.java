package unnamed;

/** Options of a message dialog. */
public enum DialogOption {
    ADD_DONT_SHOW_AGAIN_CHECK, WANTS_INPUT
}
