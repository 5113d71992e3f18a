/*
 * Item key whose ordering, equality and hash depend on key alone, so two entries with the same key
 * but different ascending flags are equal.
 */
package solsavo.viewer.presentation;

/** Class that implements "natural equality" of items.  */
record ItemEntry(String key, boolean ascending)
   implements Comparable<ItemEntry>
{
   @Override
   public int compareTo(ItemEntry ie) { return key.compareTo(ie.key); }

   @Override
   public boolean equals(Object o) {
      return o instanceof ItemEntry ie && key.equals(ie.key);
   }

   @Override
   public int hashCode() { return key.hashCode(); }

}
