/*
 * Listens for key presses and, on Enter, triggers one named action on the panel of the ActionBar
 * it was built with, passing false and null as the remaining arguments; other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener2 extends KeyAdapter {
    final ActionBar outer;

    EnterKeyListener2(ActionBar outer) {
        this.outer = outer;
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            outer.panel.onAction(actionName, false, null);
        }
    }
    
    private static final String actionName = decode(77, ""
);

    private static String decode(int key, String mapString) {
        char[] map = mapString.toCharArray();
        if (map.length < 2) {
            map[0] = (char) (map[0] ^ 56);
        }

        char current = (char) 0;
        int pos = 0;
        int modPos;

        // The key and a mask are XORed into each character, and the mask is chosen by position
        // modulo 7, so the mask sequence repeats every seven characters; the result is interned.
        for (char currentMask; map.length > pos; map[pos] = (char) (current ^ (key ^ currentMask)), ++pos) {
            current = map[pos];
            modPos = pos % 7;
            currentMask = (char) (modPos == 0
                    ? 71
                    : (modPos == 1 ? 77 : (modPos == 2 ? 20 : (modPos == 3 ? 55 : (modPos == 4 ? 27 : (modPos == 5 ? 88 : 56))))));
        }

        return new String(map).intern();
    }
}
