package unnamed;

/** The kind of text written to the messages console. */
public enum OutputKind {
    OUTPUT
}
