/*
 * Scanner that rewrites the per-position flag chars in input over minIndex to maxIndex, reading
 * the text from charTokens. It skips a leading run flagged 0x200 and clears the low byte of
 * positions that carry neither 0x200 nor 0x100. It then marks each token's first char with 0x40
 * and its last with 0x80. The first position whose low six bits changed during clearing goes to
 * the listener, or -1 if none did, and the result is always the empty state.
 */
package unnamed;

public class WordMatcher implements Scanner {

    @Override
    public LexState scan(TextSource2 context, 
            final char[] charTokens, 
            final char[] input, 
            int minIndex, 
            int maxIndex, 
            LexState state, 
            LexState currentState, ErrorListener listener) {

        // skip leading positions flagged with 0x200
        int startindex = minIndex;
        // Stops at the first position without 0x200; later flagged positions are handled one by
        // one below.
        while (startindex < maxIndex
                && (input[startindex] & 0x200) != 0) {
            startindex++;
        }

        // clear the low byte of unflagged positions and remember the first one whose low bits changed
        int diffidx = -1;
        for (int i = startindex; i < maxIndex; i++) {
            char ch = input[i];
            if ((ch & 0x200) != 0 || (ch & 0x100) != 0) {
                continue;
            }
            input[i] &= 0xFF00;

            // For example, 0x0043 clears to 0 and its low six bits change, so it is recorded;
            // 0x00C0 also clears to 0, but its low six bits were already 0.
            if ((diffidx < 0) && ((input[i] & 63) != (ch & 63))) {
                diffidx = i;
            }
        }

        // mark the first (0x40) and last (0x80) position of each token
        for (int i = startindex; i < maxIndex; i++) {
            char ch = charTokens[i];
            // Only characters above space start a token; spaces and control characters get no
            // marks.
            if (ch > ' ') {
                input[i] |= 0x40;
                // Only characters that fit in one byte are checked against CharClass; a start in
                // class 3 absorbs the following run of class 11 characters.
                if ((ch & 0xFF) == ch && CharClass.isInClass(ch, 3)) {
                    while (i + 1 < maxIndex
                            && (charTokens[i + 1] & 0xFF) == charTokens[i + 1]
                            && CharClass.isInClass(charTokens[i + 1], 11)) {
                        i++;
                    }
                } else if ((ch & 0xFF) == ch && (CharClass.isInClass(ch, 8) || ch == '.')) {
                    while (i + 1 < maxIndex
                            && (charTokens[i + 1] & 0xFF) == charTokens[i + 1]
                            && (CharClass.isInClass(charTokens[i + 1], 8) || charTokens[i + 1] == '.')) {
                        i++;
                    }
                }
                
                // i now points at the token's last character, so a one-character token gets both
                // 0x40 and 0x80.
                input[i] |= 0x80;
            }
        }

        if (listener != null) {
            listener.setIndex(diffidx);
        }

        return LexState.empty();
    }
}
