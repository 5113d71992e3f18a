package unnamed;

/**
 * Where ScriptLexer stood, saved before it reads ahead and restored when the look-ahead fails.
 */
class LexerMark {
    /**
     * Every field is saved and restored together, so no position drifts out of step with the
     * others.
     */
    int prevChar;
    int curChar;
    int pos;
    int prevStart;
    int curStart;
    int line;
}
