package unnamed;

/** Kinds of file a settings key applies to. */
public enum FileKind {
}
