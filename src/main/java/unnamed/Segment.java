package unnamed;

/**
 * Mutable record of a token, a char range with start, end and length, and a flag.
 */
class Segment {
    Token3 token;
    char[] chars;
    int start;
    int end;
    int length;
    boolean flagged;
}
