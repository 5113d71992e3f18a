package unnamed;

/** The kind of a file dialog: what the chooser is opened for. */
public enum DialogType {
    OPEN, SAVE, ADD, NEW, CHOOSE, CHOOSE_EXT, SEARCH
}
