package unnamed;

public interface TokenizerBase extends Linked {

    void scanAt(Context context,
            char[] chars,
            int i,
            String key,
            Callback callback);

    long lengthOf(Edge2 edge);

    long FLAG_A = 0b11L << 62;

    long FLAG_B = 0b01L << 62;
    long FLAG_C = 0b10L << 62;
    long FLAG_D = 0b11L << 62;

}
