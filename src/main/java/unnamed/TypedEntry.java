/*
 * Entry subtype that passes every constructor argument unchanged to ConfigEntry2.
 */
package unnamed;

class TypedEntry extends ConfigEntry2 {
   TypedEntry(char storeCode, String label, String key, char typeCode, int minValue, int maxValue, Object value) {
      super(storeCode, label, key, typeCode, minValue, maxValue, value);
   }
}
