/*
 * Accessible context for a WrapperComponent that reports a generic Swing component role and a name
 * made of a fixed prefix followed by the wrapper model's display name. The prefix is computed
 * once, when the class loads, by passing a stored string through the two private helpers.
 */
package unnamed;

import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

/**
 * The accessible context associated with this component.
 */
public class PrefixedAccessibleComponent extends JComponent
        .AccessibleJComponent {

   private final static String namePrefix;

   final WrapperComponent wrapper;


   static {
      namePrefix = decodeString(14,
              toXorChars(""));
   }


   protected PrefixedAccessibleComponent(WrapperComponent wrapper) {
      wrapper.super();
      this.wrapper = wrapper;
   }


   public AccessibleRole getAccessibleRole() {
      return AccessibleRole.SWING_COMPONENT;
   }


   public String getAccessibleName() {
      // The display name is read from the model on every call, so the accessible name follows
      // later changes to it.
      String result = wrapper.model.getDisplayName();
      return namePrefix + result;
   }


   private static char[] toXorChars(String s) {
      char[] result = s.toCharArray();
      if (result.length < 2) {
         result[0] ^= 0x75;
      }
      return result;
   }


   /**
    * Each char is XORed with k combined with one of seven constants picked by its index modulo 7,
    * and the result is interned.
    */
   private static String decodeString(int k, char[] x) {
      for (int i = 0; i < x.length; i++) {

         switch (i % 7) {
            case 0:
               x[i] ^= k ^ 26;
               break;
            case 1:
               x[i] ^= k ^ 17;
               break;
            case 2:
               x[i] ^= k ^ 50;
               break;
            case 3:
               x[i] ^= k ^ 30;
               break;
            case 4:
               x[i] ^= k ^ 13;
               break;
            case 5:
               x[i] ^= k ^ 56;
               break;
            case 6:
               x[i] ^= k ^ 117;
               break;
         }
      }

      return new String(x).intern();
   }
}
