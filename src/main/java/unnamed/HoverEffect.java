/*
 * Underlines a button's text while the mouse is over it. mouseEntered swaps in an underlined
 * version of the button's font, and mouseExited puts the original back.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

/**
 * A mouse event handler that underlines the button's font while the mouse
 * is over it.
 */
class HoverEffect extends MouseAdapter {
    final JButton moreButton;
    Font originalFont;
    Font underlineFont;

    HoverEffect(JButton button) {
        moreButton = button;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        Font f = moreButton.getFont();
        if (f == null) {
            return;
        }
        // The underlined font is derived once, from the font the button has on the first entry,
        // and is reused on later entries.
        if (underlineFont == null) {
            originalFont = f;
            Map<TextAttribute, Object> map = new HashMap<>(originalFont.getAttributes());
            map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            underlineFont = f.deriveFont(map);
        }
        moreButton.setFont(underlineFont);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Restores the font only after an entry has recorded the original.
        if (originalFont != null) {
            moreButton.setFont(originalFont);
        }
    }
}
