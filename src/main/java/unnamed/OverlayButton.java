/*
 * A small button placed inside a ResizableIconButton. It shows the owner's plain icon and switches
 * to the accent icon on rollover, press and selection, and clicking it calls the owner content's
 * performAction. It starts hidden and unfocusable and listens with the tab strip's shared mouse
 * listener and a PopupMouseHandler. Its tooltip is a decoded prefix followed by the content's
 * tooltip.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import solsavo.Colors;

class OverlayButton extends JButton {
    final ResizableIconButton owner;

    private static final String tooltipPrefix = xorDecode(95, toXorChars(""));

    OverlayButton(ResizableIconButton owner) {
        this.owner = owner;
        super();
        // Calls super.setBorder directly, because this class's own setBorder discards every call;
        // the border uses the current scheme's FG color with width 1.
        super.setBorder(new ColoredBorder(this, ColorScheme.current()
                .color(Colors.FG), 1, owner));
        setMargin(new Insets(0, 0, 0, 0));
        // Registration is needed because the tooltip comes from an overridden getToolTipText, and
        // setToolTipText, which would normally register, is never called.
        ToolTipManager.sharedInstance().registerComponent(this);
        setIcon(owner.plainIcon);
        setRolloverIcon(owner.accentIcon);
        setSelectedIcon(owner.accentIcon);
        setPressedIcon(owner.accentIcon);
        setVisible(false);
        setFocusable(false);
        // Share the tab strip's mouse listener.
        addMouseListener(owner.tabStrip.tabMouseListener);
        addMouseListener(new PopupMouseHandler(this, owner));
        addActionListener(e -> {
            this.owner.content.performAction();
        });
    }

    @Override
    public String getToolTipText() {
        String toolTipText = owner.content.getTooltip();
        return tooltipPrefix + toolTipText;
    }

    @Override
    public void setBorder(Border border) {
        return; // Keep the ColoredBorder installed in the constructor.
    }

    private static char[] toXorChars(String s) {
        // Inputs shorter than two chars get their first char XORed once more before decoding.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    private static String xorDecode(int key, char[] chars) {
        for (int i = 0, j = chars.length; i < j; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
            case 0 -> 0x74;
            case 1 -> 0x6c;
            case 2 -> 0x3b;
            case 3 -> 0x25;
            case 4 -> 0x76;
            case 5 -> 0x34;
            default -> 0x33;
            };
        }
        return new String(chars).intern();
    }

}
