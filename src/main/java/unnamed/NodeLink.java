/*
 * Mouse listener that passes a fixed string label to the editor's onAction on a double click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NodeLink extends MouseAdapter {

    final Editor editor;

    NodeLink(Editor editor) {
        this.editor = editor;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        // Only a click count of exactly 2 acts; single and triple clicks are ignored.
        if (e.getClickCount() == 2) {
            editor.onAction(label);
        }
    }

    /**
     * Computed once when the class loads, by running a char array through toCharArrayXor and then
     * decryptString with key 31.
     */
    private static final String label = decryptString(31,toCharArrayXor(""));
    
    /**
     * Converts the string to a char array and, when it has fewer than two chars, XORs the first
     * char with 0x62.
     */
    private static char[] toCharArrayXor(String str) {
        char[] res = str.toCharArray();
        if ( res.length < 2 )
            res[0] ^= 0x62;
        return res;
    }
    
     /**
      * XORs each char in place with the key XORed with one of seven fixed values, chosen by the
      * index mod 7, then interns the resulting string.
      */
     private static String decryptString(int key,char[] enc) {
        char x = 0;
        for (int i = 0, enclen = enc.length; i < enclen; i++) {
            switch (i % 7) {
                case 0:
                    x = (char) (39);
                    break;
                case 1:
                    x = (char) (8);
                    break;
                case 2:
                    x = (char) (49);
                    break;
                case 3:
                    x = (char) (8);
                    break;
                case 4:
                    x = (char) (41);
                    break;
                case 5:
                    x = (char) (69);
                    break;
                default:
                    x = (char) (98);
                    break;
            }
            enc[i] ^= (char) (key ^ x);
        }
        return new String(enc).intern();
    }
}
