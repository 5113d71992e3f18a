/*
 * Toggle button built on IconToggleButton whose tooltip is rebuilt on every setSelected call from
 * a three-entry string table that the static block fills once. The tooltip is entry 1 followed by
 * entry 2 when selected, or by entry 0 when not, so the text changes only through setSelected.
 */
package unnamed;

import java.awt.Component;

import solsavo.ResizableIcon;

class SubviewerHideToggle extends IconToggleButton {

    final DocumentWindow owner;

    private static final String[] encodedStrings;

    SubviewerHideToggle(DocumentWindow owner, ResizableIcon selectedIcon, ResizableIcon unSelectedIcon,
             String selectActionCommand, String alignmentText, Component comp) {
        super(selectedIcon, unSelectedIcon, selectActionCommand, alignmentText, comp);
        this.owner = owner;
    }


    /* (non-Javadoc)
     * @see javax.swing.JToggleButton#setSelected(boolean)
     */
    public void setSelected(boolean b) {
        // The tooltip is set before super.setSelected, so item and change listeners fired by the
        // new state already see the matching text.
        String s = b ? encodedStrings[2] : encodedStrings[0];
        this.setToolTipText(encodedStrings[1] + s);
        super.setSelected(b);
    }

    static {
        String[] s = new String[3]; int sx = 0;
        String log = "";
        int len = log.length();
        int length = 29;
        int stop = -1;
        while (true) {
          stop++;
          s[sx++] = decode(50, toXorChars(log.substring(stop, stop + length)));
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
            log1[0] ^= 111; // single characters get an extra mask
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
                case 5: stop = 18; break;
                case 1: stop = 32; break;
                case 4: stop = 122; break;
                case 0: stop = 34; break;
                case 6: stop = 111; break;
                case 2: stop = 83; break;
                case 3: stop = 99; break;
            }
            logger[start1] = (char) (logger[start1] ^ (start ^ stop));
        }
        return new String(logger).intern();
    }
}
