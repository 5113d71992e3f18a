/*
 * Node3 describing a name with a repeat count: the text is a Base's full name or an alternate
 * token, followed by suffix repeated repeat times. There are three constructors, one for a base,
 * one for an alternate token and one for an optional form with neither. write reports nothing.
 * incrementRepeat is the only mutator after construction, and it also sets the lock flag.
 */
package unnamed;

public class Sequence2 implements Node3 {
    private final Position2 startToken;
    private Position2 alternate;
    private Base base;
    private int repeat;
    private final Position2 endToken;
    private boolean optional;
    private boolean locked;
    /**
     * Computed once, when the class loads, by passing a literal through toCharArrayXor and then
     * decryptString with key 117.
     */
    private static final String suffix = decryptString(117, toCharArrayXor(""));

    public Sequence2(Position2 start, Base base, int repeat, Position2 end) {
        this.startToken = start;
        this.base = base;
        this.repeat = repeat;
        this.endToken = end;
    }

    /**
     * Optional form: base and alternate stay null and repeat is 0; isOptional is true only for
     * objects built here.
     */
    public Sequence2(Position2 start, Position2 end) {
        this.startToken = start;
        this.optional = true;
        this.endToken = end;
    }

    public Sequence2(Position2 start, Position2 alternate, int repeat, Position2 end) {
        this.startToken = start;
        this.alternate = alternate;
        this.repeat = repeat;
        this.endToken = end;
    }

    public Position2 getAlternate() {
        return alternate;
    }

    public int getRepeat() {
        return repeat;
    }

    @Override
    public int getStart() {
        return this.startToken.getStartPos();
    }

    @Override
    public Position2 getFirst() {
        return this.startToken;
    }


    @Override
    public int getEnd() {
        return this.endToken.getEndPos();
    }

    @Override
    public Position2 getSecond() {
        return this.endToken;
    }


    public Base getBase() {
        return base;
    }

    /**
     * True for any positive count, for example after one incrementRepeat on a count of 0.
     */
    public boolean hasRepeats() {
        return repeat > 0;
    }

    /**
     * An alternate counts only while repeat is 0; after incrementRepeat, this returns false even
     * though the token is kept.
     */
    public boolean hasAlternate() {
        return repeat == 0 && alternate != null;
    }

    public boolean isOptional() {
        return optional;
    }

    /**
     * Becomes locked when a repeat is incremented.
     *
     * @return
     */
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void write(ChangeListener visitor) {

    }

    public void incrementRepeat() {
        // Any increment sets locked, and nothing in this class clears it again.
        this.repeat++;
        this.locked = true;
    }

    public String render(char[] chars) {

        // Takes the alternate token's text when one is set, else the base's full name, then
        // appends suffix repeat times; a count of 0 appends nothing, and String.repeat throws on a
        // negative count.
        return (this.alternate == null ? this.base.fullName(chars) : this.alternate.render(chars)) + this.suffix.repeat(this.repeat);

    }

    public boolean isUnderscore(char[] chars) {
        // Only a base-backed sequence can match, and the repeat count is not considered.
        return this.alternate == null && this.base.fullName(chars).equals("_");
    }

    private static char[] toCharArrayXor(String text) {
        char[] chars = text.toCharArray();
        // Only inputs shorter than two characters are changed, by XORing the first char with 67;
        // longer arrays come back unchanged.
        if (chars.length < 2) {
            int value = chars[0] ^ 67;
            chars[0] = (char) value;
        }

        return chars;
    }

    // XORs every character with the given key combined with a rotating seven-entry mask.
    private static String decryptString(int key, char[] chars) {
        for (int index = 0; index < chars.length; ++index) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 50;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 67;
            }

            // Each char is XORed with key XOR mask, so a second pass with the same key restores
            // the input.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }

        // intern returns the pooled instance shared by equal strings.
        return (new String(chars)).intern();
    }
}
