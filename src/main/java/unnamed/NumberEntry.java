package unnamed;

/** A setting whose value is a number typed into a field. */
class NumberEntry extends ConfigEntry2 {
   NumberEntry(String label, String key, double value, char typeCode, int minValue, int maxValue) {
      // Kind code 'n'; the bounds are passed before the value.
      super('n', label, key, typeCode, minValue, maxValue, value);
   }
}
