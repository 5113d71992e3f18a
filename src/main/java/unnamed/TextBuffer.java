/*
 * Holds decoded text, either as a char array with a used length or as a String, along with a
 * label, flags, a charset and a timestamp. Only normalizeNewlines changes state; it rewrites the
 * array in place and shrinks size.
 */
package unnamed;

import java.nio.charset.Charset;

public class TextBuffer {
    char[] chars;
    int size;
    String text;
    String label;
    boolean valid = true;
    boolean eof;
    boolean binary;
    Charset charset;
    long timestamp;

    public TextBuffer() {
    }

    public TextBuffer(char[] chars, int size, long timestamp) {
        this.chars = chars;
        this.size = size;
        this.timestamp = timestamp;
    }

    public TextBuffer(String text) {
        this.text = text;
    }

    public boolean isValid() {
        return valid;
    }

    public Charset getCharset() {
        return charset;
    }

    public String getText() {
        return text;
    }

    public int getSize() {
        return size;
    }

    public char[] getChars() {
        return chars;
    }

    public String getLabel() {
        return label;
    }

    public boolean isBinary() {
        return binary;
    }

    public boolean isEof() {
        return eof;
    }

    public long getTimestamp() {
        return timestamp;
    }
    /**
     * Compacts with two indexes, and writeIdx never passes readIdx, so each write lands on a char
     * already read. Example: "a\r\nb\rc" (size 6) becomes "a\nb\nc", size 5. Chars past the new
     * size keep their old values.
     */
    public void normalizeNewlines() {
        int writeIdx = 0;
        int readIdx = 0;
        while (readIdx < this.size) {
            if (chars[readIdx] == '\r') {
                // A CR in the last position counts as lone, since no LF follows it within size.
                if (readIdx + 1 >= this.size || chars[readIdx + 1] != '\n') {
                    // Lone CR — replace with LF
                    chars[writeIdx] = '\n';
                    writeIdx++;
                }
                // CR LF pair — skip the CR, let LF stay
            } else {
                chars[writeIdx] = chars[readIdx];
                writeIdx++;
            }
            readIdx++;
        }
        this.size = writeIdx;
    }
}
