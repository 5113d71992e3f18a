/*
 * Double-valued config entry with store code 'd'; the double default is autoboxed.
 */
package unnamed;

class DoubleEntry extends ConfigEntry2 {
   DoubleEntry(String label, String key, double value, char typeCode, int minValue, int maxValue) {
      super('d', label, key, typeCode, minValue, maxValue, value);
   }
}
