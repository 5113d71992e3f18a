package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Supplies the editor with a link pattern and turns its matches into replacement text through the
 * main window. A static initializer unpacks two strings. The first is compiled into the shared
 * pattern, and the second is passed as the first argument when only the third group matched.
 * pattern() returns null while regex support is off in the current controller, and link() returns
 * null while the window has an active search. Each instance carries only its window and the group
 * index that it passes to formatReplacement.
 */
class MatchReplacer implements EditorSettings
{
    /**
     * Shared by all instances; stays null if the first unpacked string is not a valid regex.
     */
    private static Pattern pattern;
    private static final String[] tokens;
    private final int groupIndex;
    final MainWindow mainWindow;

    static 
    {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'X';
        int position = -1;
        
        // Each chunk is prefixed by its length
        while (true)
        {
            position++;
            decoded[count++] = decode(61, toChars(packed.substring(position, position + chunkLength)));
            
            // The first chunk's length is the initial chunkLength. After each chunk, the char at
            // the new position gives the next length, and the position++ at the loop top steps
            // past it. The loop stops once a chunk reaches the end of the packed text.
            if ((position += chunkLength) >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        tokens = decoded;
        
        try 
        {
            pattern = Pattern.compile(tokens[0]);
        } 
        catch (PatternSyntaxException ex)
        {
            // A bad pattern is recorded as null, so pattern() returns null instead of the class
            // failing to load.
            pattern = null;
        }
    }

    public MatchReplacer(MainWindow mainWindow, int index)
    {
        this.mainWindow = mainWindow;
        this.groupIndex = index;
    }

    @Override
    public Pattern pattern()
    {
        if (!AppController.current().isRegexEnabled())
        {
            return null;
        }
        return pattern;
    }

    @Override
    public String link(MatchResult match)
    {
        if (mainWindow.activeSearch != null) 
        {
            return null;
        }
        
        // Only a match with exactly three groups is handled. Groups 1 and 2 together take
        // precedence over group 3, and any other case yields null.
        if (match.groupCount() == 3) 
        {
            if (match.group(1) != null && match.group(2) != null) 
            {
                return mainWindow.formatReplacement(match.group(1), match.group(2), groupIndex);
            }
            if (match.group(3) != null) 
            {
                // With only group 3 present, the second unpacked string is passed as the first
                // argument.
                return mainWindow.formatReplacement(tokens[1], match.group(3), groupIndex);
            }
        }
        return null;
    }

    /**
     * Copies the text; when it has fewer than two chars, the first one is XORed with 0x75.
     */
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        
        if (chars.length < 2)
        {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    // Restores an obfuscated string constant
    private static String decode(int key, char[] chars)
    {
        // XORs each char with key ^ mask, with the mask chosen by index % 7; index 3, for example,
        // uses mask 57, so with key 61 that char is XORed with 4.
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            
            switch (index % 7)
            {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 99;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
