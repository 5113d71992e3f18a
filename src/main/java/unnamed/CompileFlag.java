package unnamed;

/**
 * Where an expression stands while the Compiler reads it, for the operation tables: an OperationFactory
 * or FlaggedOperation applies where its flags hold the context. An expression outside any of these places
 * has no flag, and every operation applies there.
 */
public enum CompileFlag {
    /** A case label or an annotation element value, which must be a constant. */
    CONSTANT
}
