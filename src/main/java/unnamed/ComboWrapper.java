/*
 * Wraps one component in a BorderLayout panel, placing it with a constraint string built at class
 * load by decryptString. The panel reports a preferred width of zero, so the parent layout decides
 * the width while the height still follows the wrapped component.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComboWrapper extends JPanel{
  
  private static final String constraint = decryptString( 119, toXorChars(""));
  
  public ComboWrapper( JComponent component ){
    setLayout(new BorderLayout());
    add( component, constraint );
  }

  @Override
  public Dimension getPreferredSize(){
    
    final Dimension d = super.getPreferredSize();
    // With a preferred width of zero, a parent layout can shrink or stretch the wrapper freely;
    // the height from the child is kept.
    d.width = 0;
    return d;
  }
  
  //==========================XOR decryption============================
  private static char[] toXorChars(final String text) {
    final char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 'U';
    }
    return chars;
  }
  /**
   * XORs each char in place with key XOR a value chosen by the char's position modulo seven, then
   * returns the interned string.
   */
  private static String decryptString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int keyTransform;
      switch (i % 7) {
        case 0:  keyTransform = 117; break;
        case 1:  keyTransform = 79;  break;
        case 2:  keyTransform = 52;  break;
        case 3:  keyTransform = 40;  break;
        case 4:  keyTransform = 79;  break;
        case 5:  keyTransform = 25;  break;
        default: keyTransform = 85;  break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ keyTransform) );
    }
    return new String(chars).intern();
  }
  //====================================================================
}
