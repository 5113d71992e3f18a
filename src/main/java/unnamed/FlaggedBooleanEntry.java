/*
 * TypedEntry holding a boolean default in a BoolBox, with store code 'B' and minimum fixed at 0.
 */
package unnamed;

class FlaggedBooleanEntry extends TypedEntry {
   FlaggedBooleanEntry(String label, String key, boolean value, char typeCode, int maxValue) {
      super('B', label, key, typeCode, 0, maxValue, new BoolBox(value));
   }
}
