package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public final class ScopeFactory2 implements ScopeFactory {
    private ScopeFactory2() {
    }

    @Override
    public Scope scopeFromXml(Element element) throws ParseFailure { return new SourceScope(element); }

    @Override
    public int getDepth() { return 9; }

    @Override
    public Scope scopeFromPath(List<String> args) throws ScopeParseException {
        if (args.size() != 3) {
            throw new InternalError(S[2]);
        }
        String classText = args.get(0);
        String methodText = args.get(1);
        String lineText = args.get(2).trim();

        // Line numbers are entered one-based and stored zero-based; -1 means any line.
        int lineNumber = -1;
        if (!lineText.isEmpty()) {
            if (!lineText.equals(S[4])) {
                try {
                    lineNumber = Integer.parseInt(lineText) - 1;
                    if (lineNumber < -1) {
                        lineNumber = -1;
                    }
                } catch (NumberFormatException ex) {
                    throw new ScopeParseException(S[6] + lineText + "");
                }
            }
        }

        if (classText.isEmpty() || classText.equals(S[0])) {
            classText = null;
        }
        if (methodText.isEmpty() || methodText.equals(S[3])) {
            methodText = null;
        }

        return new SourceScope(classText, methodText, lineNumber);
    }

    @Override
    public List<String> listNames() { return SourceScope.labels(); }

    @Override
    public boolean isKnown(String text) { return DebugWindow.isValidScopeText(text); }

    @Override
    public String lookupName(String scopeName) { return S[1]; }

    @Override
    public String normalizeName(String scopeName) { return S[5]; }

    @Override
    public String formatName(String scopeName) { return S[1]; }

    private static final ScopeFactory2 INSTANCE;
    public static ScopeFactory2 getInstance() { return INSTANCE; }

    private static final String[] S;

    // Decodes the string table.
    static {
        String[] strings = new String[7];
        int index = 0;
        String text = "";
        int length = "".length();
        char chunkLength = '\f';
        int pos = -1;
        outer:
        while (true) {
            int key = 55;
            pos++;
            String chunk = text.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String decoded = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        strings[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = text.charAt(pos);
                            break;
                        }
                        S = strings;
                        INSTANCE = new ScopeFactory2();
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = text.charAt(pos);
                            continue outer;
                        }
                        text = "";
                        length = "".length();
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                key = 40;
                pos++;
                chunk = text.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x55;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: mask = 51; break;
                case 1: mask = 126; break;
                case 2: mask = 113; break;
                case 3: mask = 70; break;
                case 4: mask = 121; break;
                case 5: mask = 84; break;
                default: mask = 85; break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
