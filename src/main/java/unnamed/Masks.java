/*
 * Named masks for the top three bits of an int word and for its low 28 bits.
 */
package unnamed;

public class Masks {

    public static final int SIGN_BIT = 0x80000000;
    public static final int FLAG_HIGH = 0x40000000;
    public static final int FLAG_MID = 0x20000000;
    public static final int VALUE_MASK = 0x0FFFFFFF;
}
