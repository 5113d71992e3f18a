/*
 * Boolean config entry with store code 'b', minimum 0, and its value boxed in BoolBox.
 */
package unnamed;

class BooleanEntry extends ConfigEntry2 {
   BooleanEntry(String label, String key, boolean value, char typeCode, int maxValue) {
      super('b', label, key, typeCode, 0, maxValue, new BoolBox(value));
   }
}
