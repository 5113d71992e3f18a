package unnamed;

/** A preprocessor directive that opens or continues a conditional section. */
public enum DirectiveKind {
    IFDEF, IFNDEF, IF, ELIF, ELSE
}
