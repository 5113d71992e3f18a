package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;

public class FocusTreeUI extends MetalTreeUI {

    private JTree tree;
    private Color focusColor;
    private FocusListener focusListener;
    protected Rectangle focusBounds = null;
    protected Insets insets = null;
    private static final String colorKey = decrypt(110,toCharBuffer(""));

    public static ComponentUI createUI(JComponent c) {
        return new FocusTreeUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        tree = (JTree)c;
        focusBounds = new Rectangle();
        insets = tree.getInsets();
        focusListener = new FocusRepainterTree(this);
        tree.addFocusListener(focusListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        focusBounds = null;
        insets = null;
        tree.removeFocusListener(focusListener);
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        focusColor = UIManager.getColor(colorKey);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        insets = c.getInsets();
        return size;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        if (!tree.hasFocus()) {
            return;
        }

        focusBounds.x = insets.left;
        focusBounds.y = insets.top;
        focusBounds.width = tree.getWidth() - (insets.left + insets.right);
        focusBounds.height = tree.getHeight() - (insets.top + insets.bottom);
        g.setColor(focusColor);
        // Outline the focused tree one pixel inside its insets.
        g.drawRect(focusBounds.x + 1, focusBounds.y + 1,
                focusBounds.width - 2, focusBounds.height - 2);
    }

    private static char[] toCharBuffer(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0]^='\u0006';
        }
        return cs;
    }

    // XORs each char with the key and a rotating seven-entry mask.
    private static String decrypt(int k, char[] re) {
        for (int ax = 0, ay = re.length; ax < ay; ax++) {
            re[ax] ^= k ^ (ax % 7 == 0 ? '?' : ax % 7 == 1 ? '\u000E' : ax % 7 == 2 ? '(' : ax % 7 == 3 ? 'O' : ax % 7 == 4 ? 'H' : ax % 7 == 5 ? 'g' : '\u0006');
        }
        return new String(re).intern();
    }
}
