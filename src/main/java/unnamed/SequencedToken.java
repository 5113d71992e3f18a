package unnamed;

/**
 * A token that gets its own sequence number.
 */
public final class SequencedToken implements DebugContainer
{
    /**
     * The token data.
     */
    private final String label;

    /**
     * The cached description.
     */
    private final String description;

    private final String name;

    /**
     * The sequence number.
     */
    private long sequence;
    private static final String delimiter = decode(111, toChars(""));

    /**
     * Creates the sequenced token.
     *
     * @param label the token text
     */
    public SequencedToken(String label) {
        this.label = label;
        // the sequence is not assigned yet, so the description carries its initial value
        description = this.label + delimiter + sequence;
        name = this.label;
        sequence = SequenceCounter.nextValue();
    }

    /**
     * Returns the token label.
     *
     * @return the label text
     */
    public String getLabel() {
        return label;
    }

    @Override
    public DebugContainer getOwner() {
        return null;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Returns the token text.
     *
     * @return the token text
     */
    @Override
    public String getThreadName() {
        return name;
    }

    @Override
    public long getStartTime() {
        return sequence;
    }

    @Override
    public long getEndTime() {
        return 0;
    }

    /**
     * Prepares an embedded string for decoding.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    /**
     * Reverses the character scrambling of an embedded string.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 40;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 57;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
