package unnamed;

/**
 * An open string template in ScriptLexer: the string it came from (raw or not), whether it is a simple
 * $name or a ${...} block, where it started, how deep its braces go, and whether the string resumes next.
 */
class Interpolation {
    final boolean raw;
    boolean simple;
    final int start;
    boolean resume;
    int braceDepth;

    Interpolation(boolean raw, boolean simple, int start) {
        this.raw = raw;
        this.simple = simple;
        this.start = start;
        // A ${ block starts with its opening brace already counted; a simple $name has no braces.
        this.braceDepth = simple ? 0 : 1;
    }

    Interpolation copy() {
        // The constructor would reset resume and braceDepth, so they are carried over by hand.
        Interpolation copy = new Interpolation(raw, simple, start);
        copy.resume = resume;
        copy.braceDepth = braceDepth;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Interpolation other && raw == other.raw && simple == other.simple && start == other.start
                && resume == other.resume && braceDepth == other.braceDepth;
    }

    @Override
    public int hashCode() {
        // Every field that equals compares goes into the hash, so equal templates hash alike.
        return (start * 31 + braceDepth) * 4 + (raw ? 2 : 0) + (simple ? 1 : 0) + (resume ? 8 : 0);
    }
}
