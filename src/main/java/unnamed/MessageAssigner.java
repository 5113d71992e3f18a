/*
 * Evaluating with any value throws an AssignmentException. Its text places the constructor's
 * message between two fixed parts that the static initializer unpacks once for the class.
 */
package unnamed;

import com.sun.jdi.Value;

/**
 * Always fails with an AssignmentException whose text is built around the given message.
 */
class MessageAssigner extends ValueNode2
{
    private final String message;
    
    MessageAssigner(String message)
    {
        this.message = message;
    }
    
    @Override
    public void evaluate(Value param)
            throws EvaluationException2,
            AssignmentException
    {
        final String fragment1 = this.message;
        // The second unpacked part goes before the message and the first part goes after it, so
        // their order in the array is the reverse of their order in the text.
        final String fragment0 = messages[1];
        final String fragment2 = messages[0];
        throw new AssignmentException(fragment0 + fragment1 + fragment2);
    }

    private static final String[] messages;
    
    static
    {
        // The packed text holds consecutive parts, each preceded by its length character.
        String[] decoded = new String[2];
        // partLength is a char used as a number, so its initial '1' means 49 characters. Starting
        // pos at -1 lets the first increment land on index 0.
        int count = 0;
        String packed = "";
        int length = packed.length();
        char partLength = '1';
        int pos = -1;
        while (true)
        {
            pos++;
            // Each part runs from just after its length character for partLength characters. For
            // example, the first part covers indexes 0 to 48.
            String part = decodeString(14, decodeChars(packed.substring(pos, pos + partLength)));
            // The array has exactly two slots, so the packed text must contain exactly two parts.
            decoded[count++] = part;
            // Parsing stops when the next position reaches the end. Otherwise the character at
            // that position becomes the next part's length.
            if ((pos += partLength) >= length) break;
            partLength = packed.charAt(pos);
        }
        messages = decoded;
    }

    private static char[] decodeChars(String str)
    {
        char[] cs = str.toCharArray();
        // The fixed XOR is applied only when the array holds fewer than two characters.
        if (cs.length < 2) cs[0] ^= 0x5B;
        return cs;
    }

    // XOR-decodes an embedded string constant.
    private static String decodeString(int seed, char[] cs)
    {
        for (int i = 0; i < cs.length; ++i)
        {
            int key;
            // The index modulo seven picks the key. For example, index 13 gives 13 % 7 = 6 and
            // takes the default key.
            switch (i % 7)
            {
                case 0: key = 60; break;
                case 1: key = 15; break;
                case 2: key = 67; break;
                case 3: key = 4; break;
                case 4: key = 81; break;
                case 5: key = 121; break;
                default: key = 91; break;
            }
            // Each character is XORed with the seed combined with the positional key.
            cs[i] ^= seed ^ key;
        }
        return new String(cs).intern();
    }
}
