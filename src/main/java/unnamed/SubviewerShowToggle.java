/*
 * Toggle button built on IconToggleButton that picks its tooltip each time it is asked, from a
 * two-entry string table that the static block fills once: entry 0 while selected and entry 1
 * otherwise. Because the text is chosen per request, it follows the selection without any call to
 * setToolTipText.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import solsavo.ResizableIcon;

class SubviewerShowToggle extends IconToggleButton {

    final DocumentWindow owner;

    private static final String[] encodedStrings;

    SubviewerShowToggle(DocumentWindow owner, ResizableIcon selectedIcon, ResizableIcon unSelectedIcon,
            String selectActionCommand, String alignmentText, Component comp) {
        super(selectedIcon, unSelectedIcon, selectActionCommand, alignmentText, comp);
        this.owner = owner;
    }


    /* (non-Javadoc)
     * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
     */
    public String getToolTipText(MouseEvent e) {
        // The mouse position is ignored; only the selection state decides the text.
        return isSelected() ? encodedStrings[0] : encodedStrings[1];
    }

    static {
        String[] s = new String[2]; int sx = 0;
        String log = "";
        int len = log.length();
        int length = 30;
        int stop = -1;
        while (true) {
          stop++;
          s[sx++] = decode(88, toXorChars(log.substring(stop, stop + length)));
          if ((stop += length) >= len) {
              break;
          }
          length = log.charAt(stop);
        }
        encodedStrings = s;
    }


    private static char[] toXorChars(String log) {
        char[] log1 = log.toCharArray();
        if (log1.length < 2) {
            // A one-character string gets an extra XOR mask before decode runs.
            log1[0] ^= 122; // single characters get an extra mask
        }
        return log1;
    }


    private static String decode(int start, char[] logger) {
        int stop = start;
        int length = logger.length;
        // Each char is XORed with start XOR a key picked by its index mod 7, so the pattern
        // repeats every seven characters.
        for (int start1 = 0; length > start1; start1++) {
            switch (start1 % 7) {
                case 5: stop = 25; break;
                case 1: stop = 11; break;
                case 4: stop = 79; break;
                case 0: stop = 46; break;
                case 6: stop = 122; break;
                case 2: stop = 125; break;
                case 3: stop = 26; break;
            }
            logger[start1] = (char) (logger[start1] ^ (start ^ stop));
        }
        return new String(logger).intern();
    }
}
