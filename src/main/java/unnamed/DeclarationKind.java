package unnamed;

/** The kind of a type declared in a Java source. */
public enum DeclarationKind {
    CLASS, ENUM, INTERFACE
}
