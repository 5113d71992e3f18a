package unnamed;

/** What an evaluation found out about its result, beyond its value and type. */
public enum EvalFlag {
    /** The expression text needs no parentheses to be used as an operand. */
    DONT_NEED_PAREN
}
