package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Provides a version of regular expression checking that doesn't cause the entire program to crash on your face at the first sign of trouble.
 */
public final class RegexMatcher
{
    //@formatter:off
    
    // Decodes the message strings, stored as chunks that each carry the length of the next.
    private static final String[] messages;
    
    static
    {
        String[] ss = new String[2];
        int index = 0;
        String s = "";
        int stringLength = "".length();
        char chunkLength = '\u001c';
        int i = -1;
        while (true)
        {
            i++;
            String message = decodeChars(76, stringToChars(s.substring(i, i + chunkLength)));
            ss[index++] = message;
            if ((i += chunkLength) >= stringLength)
            {
                break;
            }
            chunkLength = s.charAt(i);
        }
        messages = ss;
    }
    
    //@formatter:on
    
    private RegexMatcher()
    {
        // Intentionally left blank.
    }
    
    /**
     * Perform an operation like String.matches or Matcher.find, but catch PatternSyntaxException
     * rather than allowing it to bring down the application. Do not call this method for every paint
     * event or something like that, since recompiling the same regex over and over will be costly.
     */
    public static boolean find2(final CharSequence input, final String pattern)
    {
        Pattern regex;
        try
        {
            regex = Pattern.compile(pattern, 0);
        }
        catch (java.util.regex.PatternSyntaxException ex)
        {
            String name = CommentFormatter.getPrefix();
            String prefix = name == null ? messages[0] : name + messages[1];
            Console.errorLine(prefix);
            Thread.dumpStack();
            return false;
        }
        Matcher matcher = regex.matcher(input);
        return matcher.find();
    }
    
    /** Does nothing except return its argument. */
    private static PatternSyntaxException passThrough(PatternSyntaxException ex)
    {
        return ex;
    }
    
    private static char[] stringToChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x47;
        }
        return chars;
    }
    
    private static String decodeChars(int seed, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 16;
                    break;
                case 4:
                    key = 83;
                    break;
                case 5:
                    key = 5;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
