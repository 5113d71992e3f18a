/*
 * A JButton whose insets grow with a unit size taken from AutosizedIcon, whose autosized icons are
 * set up again when the icon or the look and feel changes, and whose width is made equal to its
 * height when the installed UI's lowercased class name contains a marker string. getText always
 * returns null while the text is kept as the accessible name. getRawText and getRawInsets give the
 * stored text and the insets Swing would use. The background comes from the parent when there is
 * one.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

import solsavo.AutosizedIcon;

public class AutosizedButton extends JButton {

    /**
     * Index 0 is tested by getPreferredSize and getMinimumSize, index 1 by getMaximumSize.
     */
    private static final String[] uiClassMarkers;

    // Unpacks the length-prefixed marker strings.
    static {
        // Each part after the first is preceded in the packed string by one char holding its
        // length; the first part's length comes from partLength's starting value.
        String[] markers = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\b';
        int pos = -1;
        while (true) {
            // Steps over the length char; on the first pass this moves pos from -1 to 0, because
            // the first part has no length char.
            pos++;
            String marker = xorDecode(98, toXorChars(packed.substring(pos, pos + partLength)));
            markers[count++] = marker;
            // pos now points just past the part that was read; reaching the end of the packed
            // string ends the loop, and markers holds two entries.
            if ((pos += partLength) >= length) {
                break;
            }
            // The char right after a part gives the next part's length; the pos++ at the top of
            // the loop then skips it.
            partLength = packed.charAt(pos);
        }
        uiClassMarkers = markers;
    }

    public AutosizedButton() {
    }

    public AutosizedButton(Action a) {
        // An action may carry a ButtonModel under AbstractCommandAction.extraKey; it is installed
        // before setAction so the action configures that model.
        ButtonModel m = (ButtonModel) a.getValue(AbstractCommandAction.extraKey);
        if (m != null) {
            setModel(m);
        }
        setAction(a);
    }

    public AutosizedButton(String text, Icon icon, String altText) {
        super(text, icon);
        // When text is non-null, the setText override has already made it the accessible name
        // during the super constructor, so altText is only used for buttons without text.
        if (text == null) {
            getAccessibleContext().setAccessibleName(altText);
        }
    }

    @Override
    public Insets getInsets() {
        Insets i = super.getInsets();
        Graphics g = getGraphics();
        int a = AutosizedIcon.getUnitSize(this, g);
        // The margin is a tenth of the unit size rounded to the nearest integer, at least 1: unit
        // 24 gives (24+5)/10 = 2; unit 4 gives 0, raised to 1.
        int m = Math.max(1, (a + 5) / 10);
        // getGraphics can return null, for example before the button is displayable; a non-null
        // context is disposed here after use.
        if (g != null) {
            g.dispose();
        }
        return new Insets(Math.max(i.top, m), Math.max(i.left, m),
                Math.max(i.bottom, m), Math.max(i.right, m));
    }

    // Use this to ask for true insets.
    public Insets getRawInsets() {
        return super.getInsets();
    }

    @Override
    public void setIcon(Icon icon) {
        if (icon instanceof AutosizedIcon) {
            ((AutosizedIcon) icon).setup();
        }
        super.setIcon(icon);
        // The same icon is used for the disabled state, so a disabled button shows the same image.
        super.setDisabledIcon(icon);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // updateUI also runs inside the JButton constructor, before any icon is set, so this test
        // is also what keeps that early call from doing anything.
        Icon icon = super.getIcon();
        if (icon instanceof AutosizedIcon) {
            ((AutosizedIcon) icon).setup();
        }
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // Avoid forcing accessibleName to null.
        if (text != null) {
            getAccessibleContext().setAccessibleName(text);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        var s = super.getPreferredSize();
        ButtonUI ui = getUI();
        if (ui != null) {
            String uiClassName = CompatUtils.className(ui.getClass()).toLowerCase();
            // Example: a 60x24 preferred size becomes 24x24 when the marker matches.
            if (uiClassName.contains(uiClassMarkers[0])) {
                // Make the button square for matching UI classes.
                s.width = s.height;
            }
        }
        return s;
    }

    @Override
    public Dimension getMinimumSize() {
        var s = super.getMinimumSize();
        ButtonUI ui = getUI();
        if (ui != null) {
            String uiClassName = CompatUtils.className(ui.getClass()).toLowerCase();
            if (uiClassName.contains(uiClassMarkers[0])) {
                s.width = s.height;
            }
        }
        return s;
    }

    @Override
    public Dimension getMaximumSize() {
        var s = super.getMaximumSize();
        ButtonUI ui = getUI();
        if (ui != null) {
            String uiClassName = CompatUtils.className(ui.getClass()).toLowerCase();
            if (uiClassName.contains(uiClassMarkers[1])) {
                s.width = s.height;
            }
        }
        return s;
    }

    // Take the parent's background when there is a parent.
    @Override
    public Color getBackground() {
        Component parent = getParent();
        return parent != null ? parent.getBackground() : super.getBackground();
    }

    @Override
    public String getText() {
        // Swing's basic button delegates read getText to lay out and paint the label, so they lay
        // out and paint no text; getRawText returns the stored text.
        return null;
    }

    public String getRawText() {
        return super.getText();
    }

    private static char[] toXorChars(String s) {
        // Inputs shorter than two chars have their first char XORed once more before xorDecode
        // runs.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x45;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        // Each char is XORed in place with key combined with one of seven values picked by
        // position modulo 7; intern makes equal results share one String.
        for (int i = 0, j = chars.length; i < j; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
            case 0 -> 0x2b;
            case 1 -> 0x76;
            case 2 -> 0x1b;
            case 3 -> 0x34;
            case 4 -> 0x6e;
            case 5 -> 0x69;
            default -> 0x45;
            };
        }
        return new String(chars).intern();
    }

}
