/*
 * Renders a throwable's stack trace as text and cuts very long traces down to their start and end,
 * joined by a marker string. The marker is decoded once, when the class loads, through
 * stringToChars and decodeChars.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraces
{
    //@formatter:off
    
    private static final String truncationMarker = decodeChars(86, stringToChars(""));
    
    //@formatter:on
    
    public static String stackTraceOf(final Throwable th)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        String formatted = sw.toString();
        
        // Very long traces are cut down to their start and end, joined by a marker.
        int maxSize = 8_000;
        int partSize = 3_800;
        int formattedLength = formatted.length();
        // Traces shorter than 8,000 characters are returned whole. For example, a 10,000-character
        // trace becomes its first 3,800 and last 3,800 characters with the marker between them.
        if (formattedLength < maxSize)
        {
            return formatted;
        }
        String prefix = formatted.substring(0, partSize);
        String suffix = formatted.substring(formattedLength - partSize, formattedLength);
        formatted = prefix + truncationMarker + suffix;
        return formatted;
    }
    
    private static char[] stringToChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            // Only a one-character input has its character XORed with 0x68. Longer input is
            // returned unchanged.
            chars[0] ^= 0x68;
        }
        return chars;
    }
    
    private static String decodeChars(int seed, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles through seven values by position, so the characters at positions 0
            // and 7 use the same key.
            switch (i % 7)
            {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 39;
                    break;
                case 4:
                    key = 39;
                    break;
                case 5:
                    key = 107;
                    break;
                default:
                    key = 104;
                    break;
            }
            // Each character is XORed with the seed combined with its position's key, and the
            // array is changed in place.
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
