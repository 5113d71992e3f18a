/*
 * Menu item whose visibility, enabled state and size follow a product-key bitmask, and whose
 * ResizableIcon is scaled to the font's line height. applyMask sets a lock flag, which isVisible,
 * isEnabled and getPreferredSize all consult. setIcon and an opening MnemonicMenu both call
 * updateIconSize.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import solsavo.ResizableIcon;

public class ResizableMenuItem extends JMenuItem implements MaskedItem, IconResizer {
   /**
    * Bits that a product key must share at least one of for the item to stay shown.
    */
   private int mask;
   /**
    * True while the last applied key shares no bit with the mask; the item then reports itself
    * hidden and disabled.
    */
   private boolean locked;

   /**
    * Items built from an Action get the full 65535 mask.
    */
   public ResizableMenuItem(Action action) {
      super(action);
      mask = 65535;
   }

   public ResizableMenuItem(int mask, String text) {
      this(mask, text, (char)0, null, 0, 0, null);
   }

   public ResizableMenuItem(int mask, String text, String description) {
      this(mask, text, (char)0, null, 0, 0, description);
   }

   /**
    * A zero mnemonic, a null description and a null action command are left unset, and an
    * accelerator is set only for a positive key code.
    */
   public ResizableMenuItem(int mask, String text, char mnemonic, String description, int accelKeyCode, int accelModifiers, String actionCommand) {
      super(text);
      this.mask = mask;
      if(mnemonic != 0)
         setMnemonic(mnemonic);
      if(description != null)
         setToolTipText(description);
      if(accelKeyCode > 0)
         setAccelerator(KeyStroke.getKeyStroke(accelKeyCode, accelModifiers));
      if(actionCommand != null)
         setActionCommand(actionCommand);
   }

   public ResizableMenuItem(String text) {
      this(65535, text, (char)0, null, 0, 0, null);
   }

   public ResizableMenuItem(String text, char mnemonic) {
      this(65535, text, mnemonic, null, 0, 0, null);
   }

   public ResizableMenuItem(String text, String actionCommand) {
      this(65535, text, (char)0, null, 0, 0, actionCommand);
   }

   @Override
   public int getMask() {
      return this.mask;
   }

   @Override
   public Dimension getPreferredSize() {
      if(!isVisible())
         return new Dimension(0, 0);
      return super.getPreferredSize();
   }

   @Override
   public boolean isEnabled() {
      // Enabled requires visible, so a locked item is both hidden and disabled.
      return !locked && super.isEnabled() && isVisible();
   }

   @Override
   public boolean isVisible() {
      return !locked && super.isVisible();
   }

   @Override
   public void setMask(int mask) {
      this.mask = mask;
   }

   @Override
   public void applyMask(int productKey) {
      // Locks when the key and mask share no bit; for example, mask 65535 stays unlocked for any
      // key with a bit in its low 16 bits.
      this.locked = (productKey & mask) == 0;
   }

   @Override
   public void setIcon(Icon defaultIcon) {
      super.setIcon(defaultIcon);
      // Rescales right away, so a newly set icon already matches the font.
      updateIconSize();
   }

   @Override
   public void updateIconSize() {
      // Only ResizableIcon instances can be rescaled, and a missing font or an icon already at the
      // target height leaves the icon unchanged.
      Icon icon = getIcon();
      if(!(icon instanceof ResizableIcon))
         return;
      Font font = getFont();
      if(font == null)
         return;
      // The icon is set up square, as wide as the font's line height.
      int height = getFontMetrics(font).getHeight();
      if(icon.getIconHeight() == height)
         return;
      ((ResizableIcon)icon).setup(height, height);
   }

   @Override
   public boolean isOpaque() {
      // Stops painting its background when not armed under a transparent menu scheme.
      return !MnemonicMenu.isDisabledItem(this) && super.isOpaque();
   }
}
