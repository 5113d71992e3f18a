/*
 * A combo box of unit names that shows the values of registered text holders in the selected unit,
 * while each value is kept in a base scale. Every holder has a ScaleState with its base value and
 * the text last written to it. Text that differs from that stored text is parsed and converted
 * back using the previously selected unit. A new selection rewrites every holder in the new unit,
 * unless some changed text is not a number; then the old selection is restored and a message shows
 * that text.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;

public class UnitComboBox extends SizedComboBox<String> {

   private final Map<TextHolder, ScaleState> values;
   private final UnitInfo[] units;
   private int lastIndex;
   private boolean updating;

   private final static String[] STRINGS;


   // decodes the string table
   static {
      // STRINGS holds the two message parts decoded at class load; onSelectionChanged places them
      // around the invalid text.
      String[] decoded = new String[2];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char partLength = '\u0012';
      int pos = -1;
      while (true) {
         pos++;
         String value = decodeString(119, toXorChars(encoded.substring(pos, pos + partLength)));
         decoded[count++] = value;
         if ((pos += partLength) >= length) {
            break;
         }
         partLength = encoded.charAt(pos);
      }
      STRINGS = decoded;
   }


   public UnitComboBox(UnitInfo[] units, String baseText) {
      super(baseText);

      values = new HashMap<>();
      // The array is copied, so replacing elements in the caller's array does not change
      // conversions; item i of the box corresponds to units[i].
      this.units = units.clone();

      for (UnitInfo u : this.units) {
         addItem(u.name);
      }

      lastIndex = 0;
      updating = false;

      addItemListener((ItemEvent e) -> {
         if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
         }

         onSelectionChanged();
      });
   }


   public void register(TextHolder holder) {
      holder.setRenderer(this);
      ScaleState state = new ScaleState();
      // Registering the same holder again replaces its earlier state.
      values.put(holder, state);
   }


   public int initActions() {
      return getSelectedIndex();
   }


   public double getValue(TextHolder holder) {
      // Returns 0.0 when the holder's text is not a number; otherwise any edited text is first
      // converted into the base scale.
      if (!updateFromText(holder)) {
         return 0.0;
      }

      return values.get(holder).scale;
   }


   public boolean isConvertible(TextHolder holder) {
      return updateFromText(holder);
   }


   public void unregister(TextHolder holder) {
      holder.setRenderer(null);
      values.remove(holder);
   }


   public void selectIndex(int index) {
      // Selecting the index that is already selected fires no SELECTED event, so the refresh is
      // run directly.
      if (index != getSelectedIndex()) {
         setSelectedIndex(index);
      } else {
         onSelectionChanged();
      }
   }


   public void setValue(double value, TextHolder holder) {
      ScaleState state = values.get(holder);
      state.scale = value;

      int index = getSelectedIndex();
      // The base value is shown as value * factor - offset, rounded to five decimals; with factor
      // 1.8, offset -32 and value 100 the text is 212.0.
      String newText = String.valueOf(Math.round((value * units[index].factor - units[index].offset) * 100000) / 100000.0);
      holder.setDisplayText(newText);
      state.label = newText;
   }


   private void onSelectionChanged() {
      // Restoring lastIndex below fires a nested SELECTED event; this flag makes that one call
      // return at once and then clears itself.
      if (updating) {
         updating = false;
         return;
      }

      int index = getSelectedIndex();
      TextHolder invalid = findInvalid();

      if (invalid != null) {
         updating = true;
         setSelectedIndex(lastIndex);
         String name = invalid.getDisplayText();

         Dialogs.showMessage(this, STRINGS[1]
                 + name + STRINGS[0]);
         return;
      }

      // lastIndex changes only after all edited texts have parsed, because findInvalid converted
      // them with the old unit.
      lastIndex = index;

      for (Map.Entry<TextHolder, ScaleState> field : values.entrySet()) {
         setValue(field.getValue().scale, field.getKey());
      }
   }


   private TextHolder findInvalid() {
      boolean changed = false;

      // The first pass only checks that every changed text parses, so nothing is converted if any
      // text is invalid.
      for (Map.Entry<TextHolder, ScaleState> field : values.entrySet()) {
         TextHolder holder = field.getKey();
         ScaleState value = field.getValue();
         String newStr = holder.getDisplayText();
         if (!value.label.equals(newStr)) {
            changed = true;
            try {
               Double.parseDouble(newStr);
            } catch (NumberFormatException e) {
               return holder;
            }
         }
      }

      if (!changed) {
         return null;
      }

      for (Map.Entry<TextHolder, ScaleState> field : values.entrySet()) {
         TextHolder holder = field.getKey();
         ScaleState value = field.getValue();
         String newStr = holder.getDisplayText();
         if (value.label.equals(newStr)) {
            continue;
         }
         double newVal = 0;
         try {
            newVal = Double.parseDouble(newStr);
         } catch (NumberFormatException ignored) { // ignore because tested above
         }

         // This reverses setValue's conversion with the previous unit; text 212 with factor 1.8
         // and offset -32 gives (212 - 32) / 1.8 = 100.
         value.scale = (newVal + units[lastIndex].offset) / units[lastIndex].factor;
         value.label = newStr;
      }

      return null;
   }


   private boolean updateFromText(TextHolder holder) {
      ScaleState state = values.get(holder);
      String newStr = holder.getDisplayText();
      // Text that equals the last written text means the stored scale still matches it, so no
      // parse is needed.
      if (state.label.equals(newStr)) {
         return true;
      }

      double newVal;
      try {
         newVal = Double.parseDouble(newStr);
      } catch (NumberFormatException e) {
         return false;
      }

      state.scale = (newVal + units[lastIndex].offset) / units[lastIndex].factor;
      state.label = newStr;
      return true;
   }


   private static char[] toXorChars(String s) {
      char[] result = s.toCharArray();
      if (result.length < 2) {
         result[0] ^= 0x44;
      }
      return result;
   }


   private static String decodeString(int k, char[] x) {
      for (int i = 0; i < x.length; i++) {

         switch (i % 7) {
            case 0:
               x[i] ^= k ^ 47;
               break;
            case 1:
               x[i] ^= k ^ 94;
               break;
            case 2:
               x[i] ^= k ^ 86;
               break;
            case 3:
               x[i] ^= k ^ 62;
               break;
            case 4:
               x[i] ^= k ^ 44;
               break;
            case 5:
               x[i] ^= k ^ 79;
               break;
            case 6:
               x[i] ^= k ^ 68;
               break;
         }
      }

      return new String(x).intern();
   }
}
