/*
 * Asks the user once per tool whether it may run and remembers the answer as long as the class
 * stays loaded. On a tool's first request, confirmTool shows a question dialog and records the
 * tool as checked either way. It records the tool as approved only when the dialog returns code 0.
 * Later calls and isToolApproved just consult the sets. The dialog texts are four strings unpacked
 * by the static initializer.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

import solsavo.Tool;

public class ToolRegistry
{
    /**
     * Every tool ever asked about, approved or not; because a declined tool stays here, the user
     * is not asked about it again.
     */
    private static final Collection<Tool> checkedTools = new HashSet();
    /**
     * Always a subset of checkedTools, since entries are added only after the tool is marked
     * checked.
     */
    private static final Collection<Tool> approvedTools = new HashSet();
    private static final String[] messages;

    /**
     * All state is static, so instances hold nothing.
     */
    public ToolRegistry()
    {
        
    }

    public static boolean confirmTool(Tool entry)
    {
        // HashSet lookups rely on the Tool's equals and hashCode to decide what counts as the same
        // tool.
        if (checkedTools.contains(entry))
        {
            return approvedTools.contains(entry);
        }
        // Marked checked before the dialog, so the question is not repeated even if the dialog
        // throws or is declined.
        checkedTools.add(entry);
        MainWindow window = MainWindow.getActive();
        String toolName = (entry).getMenuName();
        // The prompt is the third string, then the tool's menu name, then the first string.
        String confirmationMessage = messages[2] + toolName + messages[0];

        // Only code 0 approves; any other code declines, and that answer is remembered.
        if (Dialogs.showQuestion(window, confirmationMessage, messages[3], messages[1], null).code() == 0)
        {
            approvedTools.add(entry);
            return true;
        }
        return false;
    }

    public static boolean isToolApproved(Tool tool)
    {
        return approvedTools.contains(tool);
    }

    static 
    {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0128';
        int position = -1;
        int key = 117;
        boolean secondPart = false;

        // Each chunk is prefixed by its length; the second part uses another key
        while (true)
        {
            position++;
            decoded[count++] = decode(key, toChars(packed.substring(position, position + chunkLength)));

            if ((position += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the first packed text is used up, the loop restarts on the second with an
            // initial chunk length of 10 and key 21. The strings from both parts fill messages in
            // order.
            if (secondPart)
            {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\n';
            position = -1;
            key = 21;
        }
        messages = decoded;
    }

    /**
     * Copies the text; when it has fewer than two chars, the first one is XORed with 0x61.
     */
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();

        if (chars.length < 2)
        {
            chars[0] ^= 0x61;
        }
        return chars;
    }

    // Restores an obfuscated string constant
    private static String decode(int key, char[] chars)
    {
        // XORs each char with key ^ mask, with the mask chosen by index % 7; index 0, for example,
        // uses mask 88, so with key 117 that char is XORed with 45.
        for (int index = 0; index < chars.length; index++)
        {
            int mask;

            switch (index % 7)
            {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 14;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
