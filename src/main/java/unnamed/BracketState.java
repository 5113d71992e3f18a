package unnamed;

/**
 * An open template of JsTokenizer: the string mode it resumes in and how many braces are open inside it.
 */
class BracketState {
    final int mode;
    final int depth;

    BracketState(int mode, int depth) {
        this.mode = mode;
        this.depth = depth;
    }

    @Override
    public boolean equals(Object o) {
        // Equal on mode and depth, consistent with hashCode; for example, mode 2 and depth 3 hash
        // to 65.
        return o instanceof BracketState other && mode == other.mode && depth == other.depth;
    }

    @Override
    public int hashCode() {
        return mode * 31 + depth;
    }
}
