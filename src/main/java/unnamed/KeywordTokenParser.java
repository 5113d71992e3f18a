/*
 * Extends TokenParser with the naming and termination rules of a tokenizer that lists its
 * keywords, and offers token helpers to subclasses. Single-character kinds name themselves and
 * other kinds are named by the matching keyword, while the configured error kind ends parsing.
 */
package unnamed;

import java.util.List;

/**
 * A TokenParser whose tokenizer lists its keywords (Compiler, ScriptTreeParser): it names the tokens by those
 * keywords, stops at the error token, and holds the token helpers both parsers use.
 */
public abstract class KeywordTokenParser extends TokenParser {

    private final List<TextPattern> keywords;
    private final int errorKind;

    protected KeywordTokenParser(TextSource2 context, char[] source, int length, String name, Dialect dialect,
            Options extractor, TokenizerBase tokenizer, List<TextPattern> keywords, int errorKind) {
        super(context, source, length, name, dialect, extractor, tokenizer);
        this.keywords = keywords;
        this.errorKind = errorKind;
    }

    @Override
    public String nameOf(int tokenType) {
        // Kinds 1 to 255 stand for the character itself, so kind 59 is named ";".
        if (tokenType > 0 && tokenType < 256) {
            return String.valueOf((char) tokenType);
        }
        // The first keyword whose flags equal the kind names it; null when none matches.
        for (TextPattern keyword : keywords) {
            if (keyword.getFlags() == tokenType) {
                return keyword.getSource();
            }
        }
        return null;
    }

    @Override
    public boolean isTerminator(int tokenType) {
        return tokenType == errorKind;
    }

    protected void skipBalanced(int open, int close) throws ParseException {
        // Requires the open token first, then counts nesting, so "( a ( b ) )" goes through depths
        // 1, 2, 1 and 0 and stops after the last close.
        expect(open);
        int depth = 1;
        while (depth > 0) {
            Branch token = next();
            if (token.kind == open) {
                depth++;
            } else if (token.kind == close) {
                depth--;
            } else if (token == eofToken) {
                // Reaching the end of input while still nested is an error spanning the end token.
                throw error("'" + (char) close + "' expected", token.getStart(), token.getEnd());
            }
        }
    }

    protected static boolean contains(int[] kinds, int kind) {
        // Linear search; an empty array never contains the kind.
        for (int candidate : kinds) {
            if (candidate == kind) {
                return true;
            }
        }
        return false;
    }
}
