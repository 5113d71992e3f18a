/*
 * Supplies a link pattern and a match handler for the main window's editor. A pattern is returned
 * only while the application controller has regex search enabled. It is compiled from the string
 * table and cached on the main window, so later calls reuse it. A match with exactly one capturing
 * group opens a message dialog built from the captured text, the table's strings and the comment
 * prefix. The link method returns null in every case.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class PatternLinkHandler implements EditorSettings {
    final MainWindow mainWindow;

    PatternLinkHandler(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public Pattern pattern() {
        try {
            boolean regexSearch = AppController.current().isRegexEnabled();

            if (regexSearch) {
                // Compiles lazily on first use; if compiling fails the field stays null, so null
                // is returned and the next call tries again.
                if (mainWindow.compiledPattern == null) {
                    try {
                        mainWindow.compiledPattern = Pattern.compile(strings[3]);
                    } catch (PatternSyntaxException e) {
                    }
                }

                return mainWindow.compiledPattern;
            }

            return null;
        } catch (PatternSyntaxException e) {
            throw unwrap(e);
        }
    }

    @Override
    public String link(MatchResult match) {
        try {
            String link = null;

            // Only a pattern with exactly one group yields a link; for example, a match from a
            // pattern with two groups shows nothing.
            if (match.groupCount() == 1) {
                link = match.group(1);
            }

            if (link != null) {
                Dialogs.showMessage(mainWindow, strings[0] + link + strings[2] + CommentFormatter.getPrefix() + strings[1]);
            }

            return null;
        } catch (PatternSyntaxException e) {
            throw unwrap(e);
        }
    }

    /**
     * Returns the exception unchanged so that a caller can write throw unwrap(e).
     */
    private static PatternSyntaxException unwrap(PatternSyntaxException e) {
        return e;
    }

    /**
     * Four entries filled by the static block below; index 3 is the pattern source, and indexes 0
     * to 2 frame the link message.
     */
    private static final String[] strings;
    // Decodes the string table.
    static {
        // Reads length-prefixed chunks: each pass decodes count characters after pos, and the
        // character just past the chunk gives the next chunk's length. When the first table runs
        // out, a second table is read with a different key; state 0 marks that second phase and
        // publishes the array when it ends.
        String[] s = new String[4];
        int i = 0;
        String encoded = "";
        int length = ""
            .length();
        int count = 65;
        int pos = -1;
        outer:
        while (true) {
            int key = 82;
            pos++;
            String chunk = encoded.substring(pos, pos + count);
            int state = -1;
            while (true) {
                switch (state) {
                    case 0:
                        s[i++] = decodeChars(key, toMaskedChars(chunk));
                        if ((pos += count) < length) {
                            count = encoded.charAt(pos);
                            break;
                        }

                        strings = s;
                        break outer;
                    default:
                        s[i++] = decodeChars(key, toMaskedChars(chunk));
                        if ((pos += count) < length) {
                            count = encoded.charAt(pos);
                            continue outer;
                        }

                        encoded = "";
                        length = ""
                            .length();
                        count = 536;
                        pos = -1;
                        break;
                }

                key = 5;
                pos++;
                chunk = encoded.substring(pos, pos + count);
                state = 0;
            }
        }
    }

    /**
     * Masks the first character only when the input is shorter than two characters.
     */
    private static char[] toMaskedChars(String s) {
        char[] a = s.toCharArray();
        if (a.length < 2)
            a[0] ^= 0x53;
        return a;
    }

    /**
     * XORs each character with k combined with a seven-step cycle of fixed values, then interns
     * the result so equal decoded strings share one instance.
     */
    private static String decodeChars(int k, char[] a) {
        int n = a.length;
        for (int i = 0; i < n; i++) {
            int keyChar;
            switch (i % 7) {
                case 0: keyChar = 0x33; break;
                case 1: keyChar = 0x53; break;
                case 2: keyChar = 0x15; break;
                case 3: keyChar = 0x44; break;
                case 4: keyChar = 0x41; break;
                case 5: keyChar = 0x59; break;
                default: keyChar = 0x53;
            }
            a[i] ^= (k ^ keyChar);
        }
        return new String(a).intern();
    }
}
