package unnamed;

/**
 * What a tokenizer reads its text for, which decides how strict it is and what it reports: drawing the
 * Control Structure Diagram, the bracket and layout pass, compiling, evaluating an expression, or
 * collecting class information (top level only, with nested entries, or identifiers as names).
 */
public enum Dialect {
    CSD, CPG, COMP, EVAL, INFO, INFO2, INFO3
}
