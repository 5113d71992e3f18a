package unnamed;

/** Options for reading a text file. */
public enum TextReadOption {
    NEWLINES
}
