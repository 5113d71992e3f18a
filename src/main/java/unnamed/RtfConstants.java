package unnamed;

public class RtfConstants {
    public static final int MASK_LOW = 31;

    public static final char CTRL_SOH = '\u0001';
    public static final char CTRL_STX = '\u0002';
    public static final char CTRL_ETX = '\u0003';
    public static final char CTRL_EOT = '\u0004';
    public static final char CTRL_ENQ = '\u0005';
    public static final char CTRL_ACK = '\u0006';
    public static final char CTRL_BEL = '\u0007';
    public static final char CTRL_BS = '\u0008';
    public static final char CTRL_TAB = '\u0009';
    public static final char CTRL_LF = '\n';
    public static final char CTRL_VT = '\u000b';
    public static final char CTRL_FF = '\f';
    public static final char CTRL_CR = '\r';
    public static final char CTRL_SO = '\u000e';
    public static final char CTRL_SI = '\u000f';
    public static final char CTRL_DLE = '\u0010';
    public static final char CTRL_DC1 = '\u0011';
    public static final char CTRL_DC2 = '\u0012';

    public static final int SIZE_SHIFT = 18;
    public static final int FLAG_32 = 32;
    public static final int MASK_63 = 63;
    public static final int MASK_HIGH_BITS = 65472;

    public static final int FLAG_64 = 64;
    public static final int FLAG_128 = 128;
    public static final int MASK_HIGH_BYTE = 65280;

    public static final int FLAG_256 = 256;
    public static final int FLAG_512 = 512;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_32_ALT = 32;
    public static final int MASK_60 = 60;

    public static final int MASK_65475 = 65475;
    public static final int FLAG_1024 = 1024;
}
