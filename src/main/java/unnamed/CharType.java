package unnamed;

/**
 * The class of an ASCII character in the tokenizers' tables: N for a character that is no token of its
 * own, O for one that is an operator only in strict mode, Y for one that is always a token.
 */
public enum CharType {
    /**
     * Only O depends on strict mode.
     */
    N, O, Y
}
