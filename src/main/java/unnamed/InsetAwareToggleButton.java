/*
 * A toggle button whose insets grow with the unit size reported by AutosizedIcon, whose icon
 * doubles as its disabled icon, and whose background follows its parent. getSuperInsets and
 * getSuperText expose the inherited values. The size getters make the button square only when the
 * UI class name contains an entry of a string table that the static block builds once through
 * toXorChars and decode.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;

import solsavo.AutosizedIcon;

public class InsetAwareToggleButton extends JToggleButton {

    private static final String[] encodedStrings;

    public InsetAwareToggleButton() {
        super();
    }


    public InsetAwareToggleButton(Action action) {
        super(action);
    }


    /* (non-Javadoc)
     * @see javax.swing.JComponent#getInsets()
     */
    public Insets getInsets() {
        Insets insets = super.getInsets();
        Graphics graphics = this.getGraphics();
        // Divides by ten, rounding to nearest: a unit size of 24 gives (24+5)/10 = 2, and 25 gives
        // 3.
        int d = (AutosizedIcon.getUnitSize(this, graphics)+5)/10; // rounded
        // Unit sizes below 5 round to 0, so the floor is held at one pixel.
        d = Math.max(1, d);
        // getGraphics gives null while the button is not displayable, so only a real context is
        // disposed.
        if (graphics != null) {
            graphics.dispose();
        }
        // Each side keeps the larger of the inherited inset and the floor, so wider borders are
        // never shrunk.
        return new Insets(Math.max(insets.top, d), Math.max(insets.left, d), Math.max(insets.bottom, d), Math.max(insets.right, d));
    }


    public Insets getSuperInsets() {
        return super.getInsets();
    }

    public void setIcon(Icon icon) {
        if (icon instanceof AutosizedIcon) {
            ((AutosizedIcon) icon).setup();
        }
        super.setIcon(icon);
        // Reusing the same icon when disabled keeps setEnabled from changing the button's look.
        super.setDisabledIcon(icon);
    }

    public void updateUI() {
        super.updateUI();
        Icon icon = super.getIcon();
        // A look-and-feel change can alter the unit size, so the current icon is set up again.
        if (icon instanceof AutosizedIcon) {
            ((AutosizedIcon) icon).setup();
        }
    }

    public void setText(String text) {
        super.setText(text);
        // A null text leaves the previous accessible name in place.
        if (text != null) {
            getAccessibleContext().setAccessibleName(text);
        }
    }

    /**
     * 
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        ButtonUI ui = getUI();
        // The preferred size checks entry 1, while the minimum and maximum sizes check entry 0.
        if ((ui != null) && ClassNames.className(ui.getClass()).toLowerCase().contains(encodedStrings[1])) {
            dim.width = dim.height; // make sure it is always square
            return dim;

        }
        return dim;
    }

    /**
     * 
     * @see javax.swing.JComponent#getMinimumSize()
     */
    public Dimension getMinimumSize() {
        Dimension dim = super.getMinimumSize();
        ButtonUI ui = getUI();
        if ((ui != null) && ClassNames.className(ui.getClass()).toLowerCase().contains(encodedStrings[0])) {
            dim.width = dim.height; // make sure it is always square
            return dim;

        }
        return dim;
    }

    /**
     * 
     * @see javax.swing.JComponent#getMaximumSize()
     */
    public Dimension getMaximumSize() {
        Dimension dim = super.getMaximumSize();
        ButtonUI ui = getUI();
        if ((ui != null) && ClassNames.className(ui.getClass()).toLowerCase().contains(encodedStrings[0])) {
            dim.width = dim.height; // make sure it is always square
            return dim;

        }
        return dim;
    }

    /**
     * 
     * @see java.awt.Component#getBackground()
     */
    public Color getBackground() {
        // An unparented button falls back to its own background.
        Component parent = getParent();
        if (parent != null) {
            return parent.getBackground();
        }
        return super.getBackground();
    }
    /**
     * 
     * @see javax.swing.AbstractButton#getText()
     */
    public String getSuperText() {
        return super.getText();
    }

    static {
        String[] s = new String[2]; int sx = 0;
        String log = "";
        int len = log.length();
        int length = 8;
        int stop = -1;
        while (true) {
          stop++;
          s[sx++] = decode(29, toXorChars(log.substring(stop, stop + length)));
          if ((stop += length) >= len) {
              break;
          }
          length = log.charAt(stop);
        }
        encodedStrings = s;
    }


    private static char[] toXorChars(String log) {
        char[] log1 = log.toCharArray();
        // A one-character string gets an extra XOR mask before decode runs.
        if (log1.length < 2) {
            log1[0] ^= 88; // single characters get an extra mask
        }
        return log1;
    }


    private static String decode(int start, char[] logger) {
        int stop = start;
        int length = logger.length;
        // Each char is XORed with start XOR a key picked by its index mod 7, so the key pattern
        // repeats every seven characters.
        for (int start1 = 0; length > start1; start1++) {
            switch (start1 % 7) {
                case 3: stop = 55; break;
                case 6: stop = 88; break;
                case 2: stop = 35; break;
                case 0: stop = 97; break;
                case 4: stop = 79; break;
                case 1: stop = 53; break;
                case 5: stop = 47; break;
            }
            logger[start1] = (char) (logger[start1] ^ (start ^ stop));
        }
        return new String(logger).intern();
    }
}
