/*
 * Paints every IconKey value as a test sheet: each key is drawn four times in adjacent cells, once
 * per setting of the shared ColorScheme instance, and cells run left to right, then downward. Cell
 * size comes from the panel height, and the icon side length is logged on each paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import solsavo.AutosizedIcon;

class IconGridPanel extends JPanel
{
   private final static String LOG_TEXT = decodeString(86, toXorChars(""));

   @Override
   public void paintComponent(final Graphics graphics)
   {
      final Graphics2D gc      = (Graphics2D) graphics;
      final int        height  = this.getHeight();
      final IconKey[]  keys    = IconKey.values();
      // The column count grows with the square root of the key count. For 25 keys, sqrt(100) gives
      // 10 columns, and rows is ceil(25 / 10) = 3.
      final int        cols    = (int) (Math.sqrt(4.0 * keys.length));
      final int        rows    = (int) (Math.ceil((double) keys.length / (double) cols));
      // For a height of 420 and 10 columns, unit is 41, margin is 4 and side is 33, so each icon
      // is inset within its square cell.
      final int        unit    = height / cols - 1;
      final int        margin  = (int) (unit * 0.1);
      final int        side    = unit - (2 * margin);

      Console.printLine(LOG_TEXT + side);

      int left   = margin;
      int top    = margin;
      int value  = 0; 
      // Each outer pass draws up to rows keys along one line, four cells per key, then moves down
      // one unit and back to the left margin.
      for (int col=0; (col < cols) && (value < keys.length); col++)
      {
         for (int row=0; row < rows; row++)
         {
            for (int motif=0; motif < 4; motif++)
            {
               // The flags build on each other: motif 0 clears all three, then alternate, dark
               // background and high contrast are switched on in turn.
               if (motif == 0)
               {
                  ColorScheme.getInstance().setAlternate(false);
                  ColorScheme.getInstance().setDarkBackground(false);
                  ColorScheme.getInstance().setHighContrast(false);
               }
               else if (motif == 1)
               {
                  ColorScheme.getInstance().setAlternate(true);
               }
               else if (motif == 2)
               {
                  ColorScheme.getInstance().setDarkBackground(true);
               }
               else
               {
                  ColorScheme.getInstance().setHighContrast(true);
               }
               
               // The two dark-background variants get a dark gray square covering the whole cell,
               // margin included.
               if (motif > 1)
               {
                  gc.setColor(Color.DARK_GRAY);
                  gc.fillRect(left - margin, top - margin, unit, unit);
               }
               
               final IconKey key  = keys[value];
               final AutosizedIcon icon = IconFactory.getIcon(key);
               
               icon.setup(side, side);
               icon.paintIconWithoutResizing(this, gc, left, top);

               left += unit;
            }

            // Advance to the next key, stopping once all keys are drawn.
            
            value += 1;
            if (value < keys.length){}
            else
            {
               break;
            }
         }

         top += unit;
         left = margin;
      }
   }

   private static char[] toXorChars(final String s)
   {
      final char[] chars = s.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x78;
      }
      return chars;
   }

   private static String decodeString(final int key, final char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 7)
         {
            case 0:  mask = 59;  break;
            case 1:  mask = 3;   break;
            case 2:  mask = 36;  break;
            case 3:  mask = 14;  break;
            case 4:  mask = 117; break;
            case 5:  mask = 124; break;
            default: mask = 120; break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

}
