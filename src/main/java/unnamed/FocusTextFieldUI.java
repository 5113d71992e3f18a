/*
 * Metal text field UI that draws a one-pixel rectangle in a look-and-feel color inside the field's
 * insets while the field has keyboard focus. installUI caches the field and its insets and
 * registers a FocusRepainter built with this UI. uninstallUI drops the cached geometry and removes
 * that listener. getPreferredSize refreshes the cached insets so painting follows border changes.
 * paintSafely lets Metal paint first, then adds the outline.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class FocusTextFieldUI extends MetalTextFieldUI {

    private JTextField textField;
    private Color focusColor;
    private FocusListener focusListener;
    protected Rectangle focusBounds = null;
    protected Insets insets = null;
    /**
     * Decoded once at class load. installDefaults uses it as the UIManager key for the outline
     * color.
     */
    private static final String colorKey = decrypt(71, toCharBuffer(""));

    public static ComponentUI createUI(JComponent c) {
        return new FocusTextFieldUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // The cast means this UI can only be installed on a JTextField.
        textField = (JTextField)c;
        focusBounds = new Rectangle();
        insets = textField.getInsets();
        focusListener = new FocusRepainter(this);
        textField.addFocusListener(focusListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        focusBounds = null;
        insets = null;
        // Relies on the field reference stored by installUI, so uninstall must follow an install
        // on the same component.
        textField.removeFocusListener(focusListener);
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // BasicTextUI.installUI calls installDefaults, so the color is read anew whenever the UI
        // is installed.
        focusColor = UIManager.getColor(colorKey);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        // Insets are refreshed here so that paintSafely uses the border's current insets rather
        // than the ones cached at install time.
        insets = c.getInsets();
        return size;
    }

    @Override
    protected void paintSafely(Graphics g) {
        super.paintSafely(g);

        // Without focus, nothing beyond the normal Metal painting is drawn.
        if (!textField.hasFocus()) {
            return;
        }

        // Example: insets of 2 on each side and a width of 100 give a focusBounds width of 96. The
        // rectangle is then drawn at x 3 with a width of 94.
        focusBounds.x = insets.left;
        focusBounds.y = insets.top;
        focusBounds.width = textField.getWidth() - (insets.left + insets.right);
        focusBounds.height = textField.getHeight() - (insets.top + insets.bottom);
        g.setColor(focusColor);
        // Outline the focused field one pixel inside its insets.
        g.drawRect(focusBounds.x + 1, focusBounds.y + 1,
                focusBounds.width - 2, focusBounds.height - 2);
    }

    private static char[] toCharBuffer(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0]^='D';
        }
        return cs;
    }

    // XORs each char with the key and a rotating seven-entry mask.
    private static String decrypt(int k, char[] re) {
        for (int ax = 0, ay = re.length; ax < ay; ax++) {
            // XOR is its own inverse, so running the same key and mask over the buffer twice
            // restores it.
            re[ax] ^= k ^ (ax % 7 == 0 ? '!' : ax % 7 == 1 ? '%' : ax % 7 == 2 ? 'I' : ax % 7 == 3 ? '~' : ax % 7 == 4 ? 'b' : ax % 7 == 5 ? '\u001a' : 'D');
        }
        return new String(re).intern();
    }
}
