/*
 * Holds a key as chars plus an explicit length. Keys match when the lengths agree and the first
 * length chars agree; altChars is never compared.
 */
package unnamed;

public class CharArrayKey
{
    public char[] chars;
    public char[] altChars;
    public int length;
    
    public boolean equalsKey(CharArrayKey other)
    {
                if (other.length != length)
        {
            return false;
        }

        for (int i = 0; i < length; i++)
        {
            if (other.chars[i] != chars[i])
            {
                return false;
            }
        }

        return true;
    }
}
