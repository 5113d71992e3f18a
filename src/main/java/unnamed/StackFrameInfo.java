package unnamed;

import java.io.File;
import java.util.Objects;

public final class StackFrameInfo implements Tag {

    public StackFrameInfo(long id, int startLine, int endLine, String functionName, String sourceFilePath, String assemblyLabel, int currentLine, int startColumn, DebugWindow engine) {
        this.id = id;
        this.startLine = startLine;
        this.endLine = endLine;
        this.label = functionName;
        this.filePath = sourceFilePath;
        this.detail = assemblyLabel;
        String path;
        path = filePath == null ? null : (new File(filePath)).getName();
        this.lineNumber = currentLine;
        key = (filePath == null ? "" : filePath) + "";
        key += lineNumber;

        StringBuilder display = new StringBuilder().append(Objects.requireNonNullElse(label, S[1]));
        if (lineNumber >= 0 || path != null) {
            display.append(S[0]);
            display.append(path == null ? S[2] : path);
            display.append(S[4]);
            display.append(lineNumber);
            display.append("");
        }
        if (startColumn >= 0) {
            display.append(S[3]);
            display.append(startColumn);
            key += "";
            key += startColumn;
        }

        description = display.toString();
    }

    public StackFrameInfo(String literalText) {
        isLiteral = true;
        literal = literalText;
        description = literalText;
        id = -1L;
        key = null;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof StackFrameInfo
                && (id == ((StackFrameInfo) other).id
                && ((key == null) == (((StackFrameInfo) other).key == null) && (key == null
                || key.equals(((StackFrameInfo) other).key)))));
    }

    public String getLiteral() { return literal; }

    public int getStartLine() { return startLine; }

    public int getEndLine() { return endLine; }

    public int getLineNumber() { return lineNumber; }

    public String getFilePath() { return filePath; }

    public String getDetail() { return detail; }

    public long getId() { return id; }

    @Override
    public int hashCode() { return (key == null ? 0 : key.hashCode()) + (int) id; }

    public boolean isLiteral() { return isLiteral; }

    public String getLabel() { return label; }

    @Override
    public String toString() { return description; }

    public DebugSession getParent() { return parent; }

    public void setParent(DebugSession p) { parent = p; }

    public void notifyParent() {
        if (parent != null) {
            parent.refresh();
        }
    }

    public final int instanceId = instanceCounter++;

    private boolean isLiteral;
    private String label;
    private String literal;
    private long id;
    private String key;
    private int startLine;
    private int endLine;
    private int lineNumber;
    private String filePath;
    private String detail;
    private String description;
    private DebugSession parent;
    private static int instanceCounter = 0;

    private static final String[] S;

    // Decodes the string table.
    static {
        String[] strings = new String[5];
        int index = 0;
        String text = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer:
        while (true) {
            int key = 26;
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
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = text.charAt(pos);
                            continue outer;
                        }
                        text = "";
                        length = "".length();
                        chunkLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 122;
                pos++;
                chunk = text.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x26;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: mask = 100; break;
                case 1: mask = 3; break;
                case 2: mask = 127; break;
                case 3: mask = 49; break;
                case 4: mask = 106; break;
                case 5: mask = 72; break;
                default: mask = 38; break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
