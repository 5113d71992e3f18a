package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class FocusTooltip {

    private static final AWTEventListener listener = FocusTooltip::showTipFor;

    public static boolean enabled;

    public static void setEnabled(boolean b) {
        if (enabled == b) {
            return;
        }
        enabled = b;
        if (enabled) {
            ComponentUtil.addAwtListener(listener, AWTEvent.FOCUS_EVENT_MASK);
        } else {
            ComponentUtil.removeAwtListener(listener);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static Popup popup;
    private static JLabel label;

    private static DelayedAction hideTimer;

    private static void showTipFor(final AWTEvent event) {
        if ((event.getID() != FocusEvent.FOCUS_GAINED) || (((FocusEvent) event).isTemporary())) {
            return;
        }
        final Component component = ((ComponentEvent) event).getComponent();
        Point p = component.getLocationOnScreen();
        boolean topLeft = false;
        boolean invisible = false;

        // check for tabbed-pane tab
        if (component instanceof JTabbedPane) {
            JTabbedPane tp = (JTabbedPane) component;
            int index = tp.getSelectedIndex();
            if (index >= 0) {
                Rectangle rect = tp.getUI().getTabBounds(tp, index)
                        .intersection(tp.getVisibleRect());
                if (!rect.isEmpty()) {
                    p.x += rect.x;
                    p.y += rect.y;
                    topLeft = true;
                }
            }
        }

        if (!topLeft && (component instanceof JComponent)) {
            Rectangle rect = ((JComponent) component).getVisibleRect();
            if (rect.isEmpty()) {
                invisible = true;
            }
            p.x += rect.x;
            p.y += rect.y;
        }

        if (label == null) {
            label = new JLabel("");
            label.setBackground(java.awt.Color.RED);
            label.setForeground(java.awt.Color.BLACK);
            label.setBorder(BorderFactory.createLineBorder(java.awt.Color.BLACK));
            label.setOpaque(true);
            PopupUtils.addUiRefresher(() -> label.updateUI());

            hideTimer = new DelayedAction(1_000_000_000L, e -> popup.hide());
        }

        label.setText(invisible ? strings[1] : strings[0]);

        if (popup != null) {
            popup.hide();
        }
        popup = PopupFactory.getSharedInstance().getPopup(component, label, p.x, p.y);
        popup.show();

        SwingUtilities.invokeLater(() -> hideTimer.schedule());
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    // decodes one entry of the string table
    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 84;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
    static {
        String[] result = new String[2];
        int count = 0;
        String raw = "";
        int length = raw.length();
        char chunk = '\u0005';
        int index = -1;
        while (true) {
            index++;
            result[count++] = decrypt(26, prepareChars(raw.substring(index, index + chunk)));
            if ((index += chunk) >= length) {
                break;
            }
            chunk = raw.charAt(index);
        }
        strings = result;
    }

}
