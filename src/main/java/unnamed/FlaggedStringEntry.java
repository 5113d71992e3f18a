/*
 * TypedEntry with a String default, store code 'S', and bounds supplied by the caller.
 */
package unnamed;

class FlaggedStringEntry extends TypedEntry {
   FlaggedStringEntry(String label, String key, String value, char typeCode, int minValue, int maxValue) {
      super('S', label, key, typeCode, minValue, maxValue, value);
   }
}
