/*
 * Contract for a tokenizer that is reset with a source, chars, an index, a key and a dialect, and
 * then yields long token words.
 */
package unnamed;

public interface TokenizerBase extends Linked {

    void reset(TextSource2 context,
            char[] chars,
            int i,
            String key,
            Dialect callback);

    long nextTokenWithValue(Position edge);

    /**
     * FLAG_A and FLAG_D are the same value, both top bits set; FLAG_B and FLAG_C each set one of
     * them.
     */
    long FLAG_A = 0b11L << 62;

    long FLAG_B = 0b01L << 62;
    long FLAG_C = 0b10L << 62;
    long FLAG_D = 0b11L << 62;

}
