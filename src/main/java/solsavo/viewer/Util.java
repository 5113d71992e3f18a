/*
 * Static helpers shared by the viewer classes: fitting text into a pixel width with a marker from
 * the string table, escaping chars and bytes for display, building index expressions for a
 * selected element, finding the visible part of a component inside a scroll pane, and wiring
 * focus, copy and scroll behaviour onto components. The string table and needsEscape are filled
 * once in the static initializer and are only read afterwards. makeFocusable ties together
 * FocusBorder, InsetsRepaintFocusListener and FocusOnPressAdapter, and
 * setupCopyForAccessibleDescription installs CopyDescriptionAction.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.ClipboardHelper;
import unnamed.ComponentUtil;
import unnamed.FileNames;

public final class Util
{
    private Util()
    {
    }

    /**
     * True when the whole text, measured with the graphics' current font, fits within width
     * pixels.
     */
    public static boolean checkText(String text, Graphics2D g2, int width)
    {
        FontMetrics fm = g2.getFontMetrics();

        return ComponentUtil.stringWidth(text, fm, g2) <= width;
    }

    /**
     * Keeps the longest prefix that still fits with the strings[26] marker after it. The text is
     * returned unchanged if it fits; otherwise the result is prefix plus marker, the marker alone
     * when one character plus the marker is already too wide, or an empty string when even the
     * marker is too wide.
     */
    public static String chopText(String text, Graphics2D g2, int width)
    {
        if (text.isEmpty())
            return text;

        FontMetrics fm = g2.getFontMetrics();
        int textWidth = ComponentUtil.stringWidth(text, fm, g2);

        if (textWidth <= width)
            return text;

        int dotsWidth = ComponentUtil.stringWidth(strings[26], fm, g2);
        int len = 0;

        // Grows len until the prefix plus marker overflows, then steps back one; e.g. if lengths 0
        // to 3 fit and 4 does not, len ends at 3. If the marker alone overflows at len 0, len
        // becomes -1 and the empty-string branch is taken.
        while (len < text.length())
        {
            int w = ComponentUtil.substringWidth(text, 0, len, fm, g2) + dotsWidth;

            if (w > width)
            {
                len--;
                break;
            }

            len++;
        }

        String chopped;

        if (len > 0)
            chopped = text.substring(0, len) + strings[26];
        else if (dotsWidth <= width)
            chopped = strings[26];
        else
            chopped = "";

        return chopped;
    }

    /**
     * Mirror of chopText: keeps the longest fitting tail of the text with the strings[26] marker
     * in front of it, with the same fallbacks to the marker alone or an empty string.
     */
    public static String chopTextLeft(String text, Graphics2D g2, int width)
    {
        if (text.isEmpty())
            return text;

        FontMetrics fm = g2.getFontMetrics();
        int textWidth = ComponentUtil.stringWidth(text, fm, g2);

        if (textWidth <= width)
            return text;

        int dotsWidth = ComponentUtil.stringWidth(strings[7], fm, g2);
        int len = text.length();

        // Moves the start index left while tail plus marker fits; on the first overflow it moves
        // back one, so len is the start of the widest tail that fits.
        while (len >= 0)
        {
            int w = ComponentUtil.substringWidth(text, len, text.length(), fm, g2) + dotsWidth;

            if (w > width)
            {
                len++;
                break;
            }

            len--;
        }

        String chopped;

        if (len < text.length())
        {
            String end = text.substring(len);

            chopped = strings[26] + end;
        }
        else if (dotsWidth <= width)
            chopped = strings[26];
        else
            chopped = "";

        return chopped;
    }

    /**
     * Null, backspace, tab, newline, form feed and carriage return are always replaced from the
     * string table. icl selects char-literal rules: the double quote is kept and the single quote
     * replaced, and without icl it is the reverse. all keeps both quotes and every other character
     * as they are.
     */
    private static String escapeChar(char ch, boolean icl, boolean all)
    {
        String escaped;

        switch (ch)
        {
            case 0:
                escaped = strings[10];
                break;

            case '\b':
                escaped = strings[12];
                break;

            case '\t':
                escaped = strings[3];
                break;

            case '\n':
                escaped = strings[17];
                break;

            case '\f':
                escaped = strings[22];
                break;

            case '\r':
                escaped = strings[19];
                break;

            case '"':
                escaped = (icl || all) ? String.valueOf(ch) : strings[18];
                break;

            case '\'':
                escaped = icl && !all ? strings[27] : String.valueOf(ch);
                break;

            default:
                // Characters from space up to U+007F are kept; any other character goes through
                // FileNames.encodeChar unless all is set.
                escaped = ((ch >= ' ' && ch <= '\u007F') || all) ? String.valueOf(ch) : FileNames.encodeChar(ch);
        }

        return escaped;
    }

    public static String encodeChar(char ch)
    {
        return escapeChar(ch, true, false);
    }

    public static String encodeString(String string, boolean all)
    {
        boolean found = false;

        // Fast path: if no character below 256 is marked in needsEscape, the original string is
        // returned without building a copy.
        for (int i = 0; i < string.length(); i++)
        {
            char ch = string.charAt(i);

            if (ch < 256 && needsEscape[ch])
            {
                found = true;
                break;
            }
        }

        if (!found)
            return string;

        StringBuilder escaped = new StringBuilder(string.length());

        // Once any marked character is found, every character is passed through escapeChar, with
        // icl off so double quotes are escaped and single quotes are kept.
        for (int i = 0; i < string.length(); i++)
        {
            char ch = string.charAt(i);
            String str = escapeChar(ch, false, all);

            escaped.append(str);
        }

        return escaped.toString();
    }

    /**
     * Returns the part of comp that is visible in its enclosing JViewport, in the coordinates of
     * comp's parent, or null when there is no viewport or the viewport has no view.
     */
    public static Rectangle getScrolledRect(JComponent comp)
    {
        JComponent viewComp = comp;
        Component component = SwingUtilities.getAncestorOfClass(JViewport.class, viewComp);

        if (!(component instanceof JViewport))
            return null;

        JViewport viewport = (JViewport) component;
        Component view = viewport.getView();

        if (view == null)
            return null;

        Rectangle viewRect = viewport.getViewRect();
        Rectangle rect = viewComp.getBounds(null);
        Container parent = viewComp.getParent();

        // When comp is the view itself, the view rectangle is already in the right coordinates and
        // is the answer.
        if (viewComp == view)
            return viewRect;

        // Here comp's bounds and the view rectangle share one coordinate space; e.g. bounds
        // (0,0,100,200) and view rect (0,50,100,80) intersect to (0,50,100,80).
        if (parent == view)
            return rect.intersection(viewRect);

        // For deeper nesting, the view rectangle is converted into the parent's coordinates before
        // intersecting.
        Rectangle br = SwingUtilities.convertRectangle(view, viewRect, parent);

        return rect.intersection(br);
    }

    /**
     * Maps 0-9 to '0'-'9' and 10-15 to 'A'-'F'; e.g. 11 gives 'A' + 1 = 'B'. No range check is
     * made.
     */
    public static char hexChar(int digit)
    {
        if (digit < 10)
            return (char) ('0' + digit);

        int letter = 'A' + digit - 10;

        return (char) letter;
    }

    /**
     * Byte version of escapeChar with the same quote rules; bell and vertical tab are replaced as
     * well. Other values below 32 become octal digits of the unsigned byte unless all is set.
     * Bytes from 128 up are negative and take that branch too: -1 gives 255, written as 377.
     */
    private static String escapeByte(byte value, boolean icl, boolean all)
    {
        String escaped;

        switch (value)
        {
            case 0:
                escaped = strings[23];
                break;

            case 7:
                escaped = strings[9];
                break;

            case 8:
                escaped = strings[15];
                break;

            case 9:
                escaped = strings[24];
                break;

            case 10:
                escaped = strings[21];
                break;

            case 11:
                escaped = strings[1];
                break;

            case 12:
                escaped = strings[8];
                break;

            case 13:
                escaped = strings[11];
                break;

            case '"':
                escaped = (icl || all) ? String.valueOf((char) value) : strings[20];
                break;

            case '\'':
                escaped = icl && !all ? strings[6] : String.valueOf((char) value);
                break;

            default:
                if (value < 32 && !all)
                    escaped = Integer.toOctalString(value & 255);
                else
                    escaped =  String.valueOf((char) value);
        }

        return escaped;
    }

    public static String encodeCppChar(byte value)
    {
        return escapeByte(value, true, false);
    }

    /**
     * Appends the suffix from getPythonExprEnd to the viewer's expression; returns null for a
     * negative selection or when there is no expression.
     */
    public static String getPythonExpr(ViewerInitData initData, ViewerValueData valueData,
                                       int selection, DebugContext context)
    {
        if (selection < 0)
            return null;

        String expression = initData.getExpression();

        if (expression == null)
            return null;

        String index = getPythonExprEnd(valueData, selection, context);

        if (initData.getNeedParen())
            return "" + expression + "" + index;
        else
            return expression + index;
    }

    public static String getPythonExprEnd(ViewerValueData valueData, int selection,
                                           DebugContext context)
    {
        // The type tests run in this order and the first match wins, which matters for a value
        // that is an instance of several tested types.
        if (valueData.value().isInstanceOf(context, strings[14]))
            return "" + selection + "";
        if (valueData.value().isInstanceOf(context, strings[4]))
            return "" + selection + "";
        if (valueData.value().isInstanceOf(context, strings[5]))
            return "" + selection + "";
        else if (valueData.value().isInstanceOf(context, strings[25]))
        {
            // Even selections use the strings[16] prefix and odd ones the strings[13] prefix, both
            // with selection / 2 as the index; e.g. 4 and 5 both give index 2.
            if ((selection & 1) == 0)
            {
                int idx = selection / 2;

                return strings[16] + idx + "";
            }
            else
            {
                int idx = selection / 2;

                return strings[13] + idx + "";
            }
        }
        else
            return "" + selection + "";
    }

    public static void toClipboard(String text, Component parent)
    {
        ClipboardHelper.copyText(text, parent);
    }

    public static void repaintInsets(JComponent component)
    {
        ComponentUtil.repaintInsets(component);
    }

    /**
     * The focus listener repaints the insets on each focus change because the focus border is
     * drawn there; a mouse press then requests focus.
     */
    public static void makeFocusable(JComponent component, boolean focusTo)
    {
        component.setFocusable(true);
        component.setBorder(FocusBorder.getOneInstance(focusTo));
        component.addFocusListener(new InsetsRepaintFocusListener(component));
        component.addMouseListener(new FocusOnPressAdapter(component));
    }

    public static void setupCopyForAccessibleDescription(JComponent component)
    {
        // getInputMap() is the WHEN_FOCUSED map, so the shortcut acts only while this component
        // has focus; the menu shortcut mask makes it Ctrl+C or Command+C depending on the
        // platform.
        InputMap inputMap = component.getInputMap();
        Toolkit toolkit = component.getToolkit();
        int modifiers = toolkit.getMenuShortcutKeyMaskEx();
        KeyStroke copyKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, modifiers);

        inputMap.put(copyKeystroke, strings[0]);

        ActionMap actionMap = component.getActionMap();

        actionMap.put(strings[2], new CopyDescriptionAction(component));
    }

    public static void scrollPaneScroll(JComponent component, int distance, boolean up)
    {
        ComponentUtil.scroll(component, distance, up);
    }

    /**
     * Indexed by character code below 256 and read only by the fast path in encodeString.
     */
    private static final boolean[] needsEscape = new boolean[256];

    private static final String[] strings;

    // Decodes the string table, which is stored in two encoded blocks.
    static
    {
        String[] myStrings = new String[28];
        int strIdx = 0;
        String encodedStrings = "";
        int encodedStringsLength = encodedStrings.length();
        int encodedStringsIdx = -1;
        int length = 8;
        boolean secondBlock = false;

        while (true)
        {
            encodedStringsIdx++;

            // Each entry is a run of length characters; after a run, the next character of the
            // block, if there is one, gives the length of the following run.
            String line = encodedStrings.substring(encodedStringsIdx, encodedStringsIdx + length);
            char[] chars = unscrambleChars(line);

            myStrings[strIdx++] = decipherString(106, chars);
            encodedStringsIdx += length;

            if (encodedStringsIdx < encodedStringsLength)
            {
                length = encodedStrings.charAt(encodedStringsIdx);
                continue;
            }

            // When the first block runs out, the loop restarts on the second; after the second it
            // stops.
            if (secondBlock)
                break;

            secondBlock = true;
            encodedStrings = "";
            encodedStringsLength = encodedStrings.length();
            length = 3;
            encodedStringsIdx = -1;
        }

        strings = myStrings;

        // Marks the six control characters that escapeChar always replaces, plus the double quote
        // (34).
        needsEscape[0] = true;
        needsEscape[8] = true;
        needsEscape[9] = true;
        needsEscape[10] = true;
        needsEscape[12] = true;
        needsEscape[13] = true;
        needsEscape[34] = true;
    }

    /**
     * Only a one-character string has its character XORed with a fixed value; longer strings are
     * returned as an unchanged char array.
     */
    private static char[] unscrambleChars(String str)
    {
        char[] chars = str.toCharArray();

        if (chars.length < 2)
            chars[0] ^= 95;

        return chars;
    }

    /**
     * XORs each character with one of seven constants picked by its position modulo 7, each first
     * XORed with seed, and interns the result so equal entries share one instance.
     */
    private static String decipherString(int seed, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int b;

            switch (i % 7)
            {
                case 0:
                    b = 18;
                    break;

                case 1:
                    b = 125;
                    break;

                case 2:
                    b = 68;
                    break;

                case 3:
                    b = 45;
                    break;

                case 4:
                    b = 108;
                    break;

                case 5:
                    b = 21;
                    break;

                default:
                    b = 95;
                    break;
            }

            b ^= seed;

            chars[i] ^= b;
        }

        String str = new String(chars);

        return str.intern();
    }
}
