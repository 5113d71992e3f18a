/*
 * Builds Swing menus from mixed input and assigns mnemonics to items that lack one. The static
 * addItems flattens nested arrays and turns each element (null, separator, ready-made item,
 * encoded string or Action) into a component. It records whether any added item lacks a mnemonic,
 * and only then does assignMnemonics gather those items and choose free letters, rarest first.
 * Visibility is driven by bitmasks: applyMask passes a product key to each MaskedItem child, and
 * each child compares it with its own mask; the resulting flag feeds isVisible, isEnabled and
 * getPreferredSize. ValueMenuItem children can be found, updated or removed by their stored value.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class MnemonicMenu extends JMenu implements MaskedItem {
   /**
    * Set by applyMask(int); while true the menu reports itself hidden and disabled.
    */
   private boolean disabled;
   /**
    * Bit set that a product key must share at least one bit with for this menu to stay shown.
    */
   private int mask;
   private ButtonGroup buttonGroup;

   /**
    * A mnemonic of 0 and a null description leave those properties unset.
    */
   public MnemonicMenu(int mask, String text, char mnemonic, String description, boolean hasIconGap) {
      super(text, hasIconGap);
      this.mask = mask;
      if(mnemonic != 0)
         setMnemonic(mnemonic);
      if(description != null)
         setToolTipText(description);
   }

   /**
    * The items argument may be a single object or an array, which may be nested; null adds
    * nothing.
    */
   public MnemonicMenu(int mask, String text, char mnemonic, String description, boolean hasIconGap, Object items, ActionListener listener) {
      this(mask, text, mnemonic, description, hasIconGap);
      if(items != null)
         addItems(items, listener);
   }

   /**
    * The group receives every radio item built from an Action that has a selected value, so it
    * must be non-null when such Actions are present.
    */
   public MnemonicMenu(int mask, String text, char mnemonic, String description, boolean hasIconGap, Object items, ActionListener listener, ButtonGroup group) {
      this(mask, text, mnemonic, description, hasIconGap);
      if(items != null)
         addItems(items, listener, group);
   }

   /**
    * Adds one radio item per enum constant, preselecting current, without icons; group must be
    * non-null.
    */
   public <T extends Enum<T>> MnemonicMenu(int mask, String text, char mnemonic, String description, boolean hasIconGap, Class<T> enumClass, T current, ButtonGroup group, ActionListener listener) {
      this(mask, text, mnemonic, description, hasIconGap);
      addEnumItems(this, enumClass, current, group, listener, false);
   }

   public MnemonicMenu(int mask, String text, char mnemonic, String description, boolean hasIconGap, Object[] items, ActionListener listener) {
      this(mask, text, mnemonic, description, hasIconGap);
      if(items != null)
         addItems(items, listener);
   }

   /**
    * Full mask 65535, no mnemonic, no tooltip and no icon gap.
    */
   public MnemonicMenu(String text) {
      this(65535, text, '\0', null, false);
   }

   /**
    * Copies the collection to an array and assigns mnemonics afterwards.
    */
   public static void addItems(JComponent menu, Collection<?> items, ActionListener listener) {
      addItems(menu, items.toArray(), listener, true);
   }

   public static void addItems(JComponent menu, Object[] items, ActionListener listener) {
      addItems(menu, items, listener, true);
   }

   public static void addItems(JComponent menu, Object[] items, ActionListener listener, boolean assignMnemonics) {
      addItems(menu, items, listener, assignMnemonics, null);
   }

   /**
    * Each element's type decides what is added: null or a JSeparator becomes a separator, a
    * JMenuItem is added as is, a String is parsed into one or more items, and an Action becomes a
    * radio, check-box or plain item. Elements of any other type are skipped. Mnemonic assignment
    * covers the whole menu, so items added earlier without a mnemonic also get one.
    */
   public static void addItems(JComponent menu, Object[] items, ActionListener listener, boolean assignMnemonics, ButtonGroup group) {
      List<Object> flattenedItems = new ArrayList<>();
      // Nested arrays are expanded first, so nesting only groups elements and never adds a level
      // to the menu.
      flatten(flattenedItems, items);

      // Tracks whether any added item lacks a mnemonic, so the assignment pass runs only when
      // needed.
      boolean mnemonicsNeeded = false;
      for(Object item : flattenedItems) {
         if(item == null)
            menu.add(new JSeparator());
         else if(item instanceof JSeparator)
            menu.add((JSeparator)item);
         else if(item instanceof JMenuItem) {
            JMenuItem menuItem = (JMenuItem)item;
            // Submenus and items already bound to an Action get no listener; every other
            // ready-made item is wired to the shared listener.
            if(listener != null && !(menuItem instanceof JMenu) && menuItem.getAction() == null)
               menuItem.addActionListener(listener);
            menu.add(menuItem);
            mnemonicsNeeded |= menuItem.getMnemonic() == 0;
         }
         else if(item instanceof String) {
            // One string can define several items. An item is its text, then '~', then optionally
            // the markers ^ (menu shortcut key), % (Alt) and ! (Shift) in that order and an
            // accelerator character, then terminator characters that are skipped. An empty name,
            // where the cursor is on '~', skips three characters and adds a separator. Trace for
            // "Open~^O~~Save~~": "Open" ends at 4, '^' sets the shortcut mask, 'O' is read at 6,
            // the cursor moves to 8 and then 9; "Save" ends at 13, index 14 is '~' so there is no
            // accelerator, and the cursor moves to 15, which ends the loop.
            String itemText = (String)item;
            int offset = 0;
            int length = itemText.length();

            while(offset < length) {
               int separatorIndex = itemText.indexOf('~', offset);
               if(separatorIndex == -1)
                  separatorIndex = length;

               String menuName = itemText.substring(offset, separatorIndex);
               if(menuName.equals("")) {
                  offset += 3;
                  menu.add(new JSeparator());
               }
               else {  //standard menu item
                  offset = separatorIndex + 1;
                  char acceleratorChar = '\0';
                  int keyModifiers = 0;

                  if(offset < length && itemText.charAt(offset) != '~') {
                     acceleratorChar = itemText.charAt(offset);
                     if(acceleratorChar == '^') {
                        keyModifiers |= ComponentUtil.menuShortcutMask;
                        acceleratorChar = itemText.charAt(++offset);
                     }
                     if(acceleratorChar == '%') {
                        keyModifiers |= InputEvent.ALT_DOWN_MASK;
                        acceleratorChar = itemText.charAt(++offset);
                     }
                     if(acceleratorChar == '!') {
                        keyModifiers |= InputEvent.SHIFT_DOWN_MASK;
                        acceleratorChar = itemText.charAt(++offset);
                     }
                     offset += 2;  //advance past the accelerator character and end-of-text character
                  }
                  ResizableMenuItem childItem = new ResizableMenuItem(menuName);
                  if(acceleratorChar != 0) {
                     // Digits map to function keys: '1' to '9' give F1 to F9 (for example '3'
                     // gives VK_F1 + 2, F3) and '0' gives F11. Any other character's value is used
                     // directly as the key code, which matches the virtual key for uppercase
                     // letters.
                     if(acceleratorChar >= '1' && acceleratorChar <= '9')
                        childItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + acceleratorChar - '1', keyModifiers));
                     else if(acceleratorChar == '0')
                        childItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, keyModifiers));
                     else
                        childItem.setAccelerator(KeyStroke.getKeyStroke(acceleratorChar, keyModifiers));
                  }
                  childItem.addActionListener(listener);
                  menu.add(childItem);
                  mnemonicsNeeded |= childItem.getMnemonic() == 0;
                  ++offset;  //advance past the end-of-text character
               }
            }
         }
         else if(item instanceof Action) {
            // An Action with a selected value becomes a radio item in the group, one with a group
            // value becomes a check-box item, and any other becomes a plain item. The shared
            // listener is not attached, because the Action drives the item.
            Action action = (Action)item;
            JMenuItem menuItem;
            if(action.getValue(AbstractCommandAction.selectedKey) != null) {
               menuItem = new MenuRadioItem(action);
               group.add(menuItem);
            } else if(action.getValue(AbstractCommandAction.groupKey) != null) {
               menuItem = new MaskedCheckBoxMenuItem(action);
            } else {
               menuItem = new ResizableMenuItem(action);
            }
            menu.add(menuItem);
            mnemonicsNeeded |= menuItem.getMnemonic() == 0;
         }
      }
      if(assignMnemonics && mnemonicsNeeded)
         assignMnemonics(menu);
   }

   public static void assignMnemonics(JComponent menu) {
      // Indexed by character code, so mnemonics of 256 or more are neither recorded nor chosen.
      boolean[] mnemonicTaken = new boolean[256];
      List<JMenuItem> menuItems = new ArrayList<>();
      int itemCount = countItems(menu);
      for(int i=0; i < itemCount; i++) {
         // For a JMenu this is getItem, which returns null for non-item children such as
         // separators; the instanceof check then skips them.
         Component component = getComponentAt(menu, i);
         if(component instanceof JMenuItem) {
            JMenuItem menuItem = (JMenuItem)component;
            int mnemonic = menuItem.getMnemonic();
            if(mnemonic < 256 && mnemonic != 0)
               markMnemonic(mnemonicTaken, mnemonic);
            if(mnemonic == 0)
               menuItems.add(menuItem);
         }
      }
      // Reserves the space character so it is never picked as a mnemonic.
      mnemonicTaken[' '] = true;
      assignMnemonics(menuItems, mnemonicTaken);
   }

   //We want mnemonics to be assigned to the shortest labels first, and since a label may have
   //multiple equal length alternative mnemonics, we want to give preference to the mnemonic
   // that is least likely to cause a duplicate collision.
   private static void assignMnemonics(List<? extends JMenuItem> menuItems, boolean[] mnemonicTaken) {
      //sort menu items from shortest to longest label
      menuItems.sort((o1, o2) -> {
         // Ties on length fall back to alphabetical order and then to identity hash, which keeps
         // the order fixed for the items of one call.
         int i = Integer.compare(o1.getText().length(), o2.getText().length());
         if(i != 0)
            return i;
         i = o1.getText().compareTo(o2.getText());
         if(i != 0)
            return i;
         return Integer.compare(o1.hashCode(), o2.hashCode());
      });

      // The original-case code points are kept for setMnemonic, while the lowercase copies are
      // used for counting and for comparing against taken characters.
      List<int[]> mnemonics = new ArrayList<>();
      List<int[]> lowercaseMnemonics = new ArrayList<>();
      for(JMenuItem menuItem : menuItems) {
         int[] codePoints = menuItem.getText().codePoints().toArray();
         mnemonics.add(codePoints);

         int[] lowercaseCodePoints = new int[codePoints.length];
         for(int j=0; j < codePoints.length; j++) {
            lowercaseCodePoints[j] = Character.toLowerCase(codePoints[j]);
         }
         lowercaseMnemonics.add(lowercaseCodePoints);
      }

      //compute counts of lowercase letters
      int[] letterCount = new int[256];
      // Counts are taken over every label still waiting for a mnemonic and only for code points
      // below 256, so a count measures how many other labels could compete for that letter.
      for(int[] lowercaseMnemonic : lowercaseMnemonics) {
         for(int lowercaseChar : lowercaseMnemonic) {
            if(lowercaseChar < 256)
               letterCount[lowercaseChar]++;
         }
      }

      //assign mnemonics
      int[] assignedChars = new int[menuItems.size()];
      // charAssigned marks letters chosen in this pass, separately from the letters that were
      // already taken before it.
      boolean[] charAssigned = new boolean[256];

      //assign with mnemonics of decreasing uniqueness by priority
      for(int priority = 1; priority <= 3; priority++) { //priority to least commonly occurring non-assigned mnemonic character
         // For each rarity level and each of the first three positions, the first item in sorted
         // order whose character at that position is free and occurs exactly that often takes it.
         // The break stops the item loop at the first match, so each level and position pair
         // assigns at most one letter.
         for(int j = 0; j <= 2; j++) { //priority to combinations of first characters, then second, then third
            for(int i = 0; i < menuItems.size(); i++) { //later menu items should lose their ties to earlier ones
               int[] lowercaseCodePoints = lowercaseMnemonics.get(i);
               if(lowercaseCodePoints.length > j) {
                  int c = lowercaseCodePoints[j];
                  if(c < 256 && !mnemonicTaken[c] && !charAssigned[c] && letterCount[c] == priority) {
                     assignedChars[i] = j;
                     charAssigned[c] = true;
                     break;
                  }
               }
            }
         }
      }

      //priority to first character that is least commonly occurring non-assigned mnemonic character
      for(int i = 0; i < menuItems.size(); i++) {
         // Items still at index 0 scan their whole label and take the free character with the
         // lowest count. A strict comparison keeps the earliest position on ties: in "Paste" with
         // p taken and a, s, t, e each counted once, 'a' at index 1 is chosen.
         if(assignedChars[i] == 0) {
            int[] lowercaseCodePoints = lowercaseMnemonics.get(i);
            int minOccurrences = Integer.MAX_VALUE;
            int charIndex = lowercaseCodePoints.length;
            for(int j=0; j < lowercaseCodePoints.length; j++) {
               int c = lowercaseCodePoints[j];
               if(c < 256 && !mnemonicTaken[c] && !charAssigned[c] && letterCount[c] < minOccurrences) {
                  minOccurrences = letterCount[c];
                  charIndex = j;
               }
            }
            if(charIndex >= lowercaseCodePoints.length)   //all mnemonics are taken
               continue;
            assignedChars[i] = charIndex;
            charAssigned[lowercaseCodePoints[charIndex]] = true;
         }
      }

      for(int i=0; i < menuItems.size(); i++) {
         int[] codePoints = mnemonics.get(i);
         if(assignedChars[i] < codePoints.length) { //this may be false if all mnemonics are taken
            menuItems.get(i).setMnemonic(codePoints[assignedChars[i]]);
         }
         else {
            String text = menuItems.get(i).getText();
            // The message wraps the label text between two stored fragments.
            Console.errorLine(errorMessages[0] + text + errorMessages[1]);
         }
      }
   }

   /**
    * Depth-first, so the output keeps the input's left-to-right order at every nesting level;
    * nulls are kept and later become separators.
    */
   private static void flatten(List<Object> dst, Object[] src) {
      for(Object obj : src) {
         if(obj instanceof Object[])
            flatten(dst, (Object[])obj);
         else
            dst.add(obj);
      }
   }

   /**
    * Visits only the menu's direct children. A nested MnemonicMenu only updates its own flag, so
    * its children need their own call. Revalidation is needed because hidden items report a zero
    * preferred size.
    */
   public static void applyMask(JMenu menu, int mask) {
      for(int i=menu.getMenuComponentCount() - 1; i >= 0; i--) {
         Component component = menu.getMenuComponent(i);
         if(component instanceof MaskedItem)
            ((MaskedItem)component).applyMask(mask);
      }
      menu.revalidate();
   }

   public static void applyMask(JMenuBar menuBar, int mask) {
      for(int i= menuBar.getComponentCount() - 1; i >= 0; i--) {
         Component component = menuBar.getComponent(i);
         if(component instanceof MaskedItem)
            ((MaskedItem)component).applyMask(mask);
      }
      menuBar.revalidate();
   }

   private static Component getComponentAt(JComponent menu, int index) {
      // A JMenu is read through getItem, and any other component through its raw children.
      return (menu instanceof JMenu) ? ((JMenu)menu).getItem(index) : menu.getComponent(index);
   }

   /**
    * Only JMenu and JPopupMenu are supported. Any other container logs an error and a stack trace
    * and returns 0, so no mnemonics are assigned.
    */
   private static int countItems(JComponent menu) {
      if(menu instanceof JMenu) {
         return ((JMenu)menu).getItemCount();
      }
      else if(menu instanceof JPopupMenu) {
         return menu.getComponentCount();
      }
      else {
         Console.errorLine(errorMessages[2]);
         Thread.dumpStack();
         return 0;
      }
   }

   //Adds the mnemonicChar parameter and its case-swapped version to the mnemonicTaken array
   private static void markMnemonic(boolean[] mnemonicTaken, int mnemonicChar) {
      // Only ASCII letters get their other case marked; every other character is marked as it is.
      mnemonicTaken[mnemonicChar] = true;
      if(mnemonicChar >= 'a' && mnemonicChar <= 'z')
         mnemonicTaken[mnemonicChar + 'A' - 'a'] = true;
      else if(mnemonicChar >= 'A' && mnemonicChar <= 'Z')
         mnemonicTaken[mnemonicChar + 'a' - 'A'] = true;
   }

   /**
    * Wraps the single object in an array so it is flattened and handled like any array element.
    */
   public void addItems(Object items, ActionListener listener) { addItems(this, new Object[]{items}, listener, true); }
   public void addItems(Object items, ActionListener listener, ButtonGroup group) { addItems(this, new Object[]{items}, listener, true, group); }
   public void addItems(Object items, ActionListener listener, boolean assignMnemonics) { addItems(this, new Object[]{items}, listener, assignMnemonics); }
   public void addItems(Object[] items, ActionListener listener) { addItems(this, items, listener, true); }

   @Override
   public int getMask() {
      return this.mask;
   }

   @Override
   public Dimension getPreferredSize() {
      // A hidden menu reports zero size, so a masked-out menu takes no room in its menu bar.
      if(!isVisible())
         return new Dimension(0, 0);
      return super.getPreferredSize();
   }

   /**
    * Compares only ValueMenuItem children, using equals on their stored values.
    */
   public boolean hasItem(Object value) {
      int itemCount = getItemCount();
      for(int i=0; i<itemCount; i++) {
         JMenuItem menuItem = getItem(i);
         if(menuItem instanceof ValueMenuItem && ((ValueMenuItem)menuItem).value.equals(value)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean isEnabled() {
      // Enabled requires visible, so masking a menu out both hides and disables it.
      return !this.disabled && super.isEnabled() && isVisible();
   }

   @Override
   public boolean isVisible() {
      return !this.disabled && super.isVisible();
   }

   /**
    * Removes and returns only the first item whose value matches, or returns null when none does.
    */
   public ValueMenuItem removeItem(Object value) {
      int itemCount = getItemCount();
      for(int i=0; i<itemCount; i++) {
         JMenuItem menuItem = getItem(i);
         if(menuItem instanceof ValueMenuItem && ((ValueMenuItem)menuItem).value.equals(value)) {
            remove(i);
            return (ValueMenuItem)menuItem;
         }
      }
      return null;
   }

   /**
    * Changes only the first matching item; no match leaves the menu unchanged.
    */
   public void updateItem(Object value, String newText, String newDescription) {
      int itemCount = getItemCount();
      for(int i=0; i < itemCount; i++) {
         JMenuItem menuItem = getItem(i);
         if(menuItem instanceof ValueMenuItem && ((ValueMenuItem)menuItem).value.equals(value)) {
            menuItem.setText(newText);
            menuItem.setToolTipText(newDescription);
            break;
         }
      }
   }

   public void setItemTooltip(Object value, String newDescription) {
      int itemCount = getItemCount();
      for(int i=0; i<itemCount; i++) {
         JMenuItem menuItem = getItem(i);
         if(menuItem instanceof ValueMenuItem && ((ValueMenuItem)menuItem).value.equals(value)) {
            menuItem.setToolTipText(newDescription);
            break;
         }
      }
   }

   @Override
   public void setMask(int mask) {
      this.mask = mask;
   }

   @Override
   public void applyMask(int productKey) {
      // The menu is disabled when the key shares no bit with the mask. With mask 0b0100, key
      // 0b0011 gives 0 and hides the menu, while key 0b0110 gives 4 and keeps it.
      this.disabled = (productKey & mask) == 0;
   }

   @Override
   public void setSelected(boolean b) {
      if(b) {
         // When the menu opens, every resizable child icon is rescaled to the current font height
         // before the items are shown.
         for(Component c : getMenuComponents()) {
            if(c instanceof IconResizer)
               ((IconResizer)c).updateIconSize();
         }
      }
      super.setSelected(b);
   }

   /**
    * Builds one radio item per constant in declaration order, preselected when the constant is the
    * same object as selectedItem, and adds each to the group, which must be non-null. A
    * LabeledEnum supplies the last constructor argument, and icons are set only when createIcons
    * is true and the constant is an IconEnum. The items then go through addItems with mnemonic
    * assignment.
    */
   public static <T extends Enum<T>> void addEnumItems(JComponent menu, Class<T> enumClass, T selectedItem, ButtonGroup group, ActionListener listener, boolean createIcons) {
      T[] items = enumClass.getEnumConstants();
      JMenuItem[] menuItems = new JMenuItem[items.length];
      for(int i=0; i<items.length; i++) {
         menuItems[i] = new MenuRadioItem(items[i].toString(), (char)0, null, (items[i] == selectedItem), 0, 0,
               (items[i] instanceof LabeledEnum ? ((LabeledEnum)items[i]).getLabel() : null));
         if(createIcons && items[i] instanceof IconEnum)
            menuItems[i].setIcon(((IconEnum)items[i]).getIcon());
         group.add(menuItems[i]);
      }
      addItems(menu, menuItems, listener);
   }

   @Override
   public boolean isOpaque() {
      // Under a colour scheme with transparent menus, a menu that is not armed stops painting its
      // own background.
      return !isDisabledItem(this) && super.isOpaque();
   }

   /**
    * True for any item that is not armed while the current colour scheme uses transparent menus,
    * whether or not the item is enabled.
    */
   public static boolean isDisabledItem(JMenuItem item) {
      return !item.isArmed() && ColorScheme.current().hasTransparentMenus();
   }

   /**
    * Three message fragments built once at class load: the first two surround a label that could
    * not get a mnemonic, and the third reports an unsupported container.
    */
   private static final String[] errorMessages;
   static {
      String[] decodedStrings = new String[3];
      int dstIdx = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '+';
      int offset = -1;
      while(true) {
         offset++;
         String decoded = decodeString(72, decodeChars(encoded.substring(offset, offset + chunkLength)));
         decodedStrings[dstIdx++] = decoded;
         if((offset += chunkLength) >= length)
            break;
         chunkLength = encoded.charAt(offset);
      }
      errorMessages = decodedStrings;
   }

   /**
    * A one-character input has its single character XORed with an extra constant before it is
    * passed on.
    */
   private static char[] decodeChars(String src) {
      char[] buf = src.toCharArray();
      if(buf.length < 2)
         buf[0] ^= 0xa;
      return buf;
   }

   /**
    * XORs each character with the key and a mask chosen by position modulo 7, then interns the
    * resulting string.
    */
   private static String decodeString(int key, char[] buf) {
      int mask, keyOffset = key;
      for(int i=0, len = buf.length; i < len; i++) {
         switch(i % 7) {
            case 0:
               mask = 0x32;
               break;
            case 1:
               mask = 0x43;
               break;
            case 2:
               mask = 0x1c;
               break;
            case 3:
               mask = 0x4c;
               break;
            case 4:
               mask = 0x5d;
               break;
            case 5:
               mask = 0x78;
               break;
            default:
               mask = 0x0a;
               break;
         }
         buf[i] ^= keyOffset ^ mask;
      }
      return new String(buf).intern();
   }
}
