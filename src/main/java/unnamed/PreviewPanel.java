/*
 * Paints a preview image over the whole panel. On every paint it logs the smaller of width and
 * height, sizes an ImageRenderer of kind G to the panel and draws its image at the top-left
 * corner.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class PreviewPanel extends JPanel
{
   private final static String LOG_TEXT = decodeString(40, toXorChars(""));

   @Override
   public void paintComponent(final Graphics graphics)
   {
      final Graphics2D gc     = (Graphics2D) graphics;
      final int        width  = this.getWidth();
      final int        height = this.getHeight();
      final int        min    = Math.min(width, height);

      Console.printLine(LOG_TEXT + min);

      // A renderer is obtained on each paint, and setup gets the current size before getImage, so
      // a resize shows on the next paint.
      final ImageRenderer renderer = ImageRenderer.forType(ImageKind.G, "");
      renderer.setup(width, height);
      
      final java.awt.Image image = renderer.getImage(gc);
      
      ComponentUtil.drawImage(gc, image, 0, 0);
   }

   private static char[] toXorChars(final String s)
   {
      final char[] chars = s.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x4c;
      }
      return chars;
   }

   /**
    * Each char is XORed with the key combined with one of seven masks picked by its position
    * modulo 7.
    */
   private static String decodeString(final int key, final char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 7)
         {
            case 0:  mask = 3;   break;
            case 1:  mask = 118; break;
            case 2:  mask = 106; break;
            case 3:  mask = 7;   break;
            case 4:  mask = 125; break;
            case 5:  mask = 74;  break;
            default: mask = 76;  break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

}
