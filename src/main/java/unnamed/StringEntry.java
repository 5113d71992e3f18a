/*
 * Config entry with a String default, store code 's', and bounds supplied by the caller.
 */
package unnamed;

class StringEntry extends ConfigEntry2 {
   StringEntry(String label, String key, String value, char typeCode, int minValue, int maxValue) {
      super('s', label, key, typeCode, minValue, maxValue, value);
   }
}
