/*
 * Maps each MessageType2 constant's ordinal to a fixed case number from 1 to 4, so a switch can
 * work on small, stable ints. A constant missing at run time raises NoSuchFieldError, which is
 * swallowed, and its slot stays 0.
 */
package unnamed;

class MessageTypeSwitchMap {
   static final int[] ordinals = new int[MessageType2.values().length];

   static {
      try {
         ordinals[MessageType2.ERROR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[MessageType2.INFORMATION.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[MessageType2.WARNING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[MessageType2.QUESTION.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
