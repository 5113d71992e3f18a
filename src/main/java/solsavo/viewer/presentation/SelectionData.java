/*
 * Immutable selection made of a type, a node location and an index; the constructor discards the
 * parts that a type does not use. Because unused parts are reset to null or 0, equals() and
 * hashCode() can work on the stored fields and agree with each other. toString() prints only the
 * parts that apply to the type.
 */
package solsavo.viewer.presentation;

import unnamed.HashUtil;

/** Class that encapsulates selection data.
  *
  */
public class SelectionData<N extends NodeLocation>
{
   /**
    * For example, (FIELD, loc, 3) keeps index 3 and drops loc, (CONTAINER, loc, 3) keeps loc with
    * index 0, and NONE keeps neither.
    */
   public SelectionData(SelectionType type, N location, int index) {
      this.type = type;

      // Location is kept only for CONTAINER and VALUE selections,
      // index only for FIELD and VALUE selections.

      this.location = (type == SelectionType.CONTAINER ||
                       type == SelectionType.VALUE) ?
                      location : null;

      this.index =
                 (type == SelectionType.FIELD ||
                  type == SelectionType.VALUE) ?
                       index : 0;
   }

   @Override
   public boolean equals(Object o) {
      // Two NONE selections are always equal, FIELD selections compare only the index, and the
      // other types compare both index and location.
      if (!(o instanceof SelectionData)) { return false; }
      SelectionData<?> st = (SelectionData<?>)o;
      return type == st.type &&
             (type == SelectionType.NONE ||
              index == st.index &&
              (type == SelectionType.FIELD ||
               location.equals(st.location)));
   }

   public int getIndex() { return index; }
   public N getNodeLocation() { return location; }
   public SelectionType getType() { return type; }

   @Override
   public int hashCode() {
      // Hashes the normalized fields, so selections that are equal under equals() share a hash.
      return HashUtil.combineHash(index, new Object[]{type, location});
   }

   @Override
   public String toString() {
      // NONE prints just the type and FIELD prints the type and index. Other types print the type,
      // the separator and the location closed by a parenthesis, and VALUE also adds the index.
      if (type == SelectionType.NONE) { return type.toString(); }
      if (type == SelectionType.FIELD) { return type + ":" + index; }
      String s = type + separator + location + ")";
      if (type == SelectionType.VALUE) { return s + ":" + index; }
      return s;
   }

   /**
    * Returns the string's characters; a one-character string also has its sole character XORed
    * with a further constant.
    */
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 4;
      }
      return chars;
   }

   /**
    * XORs each character with key combined with a mask that repeats every seven positions, then
    * interns the result.
    */
   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 85;
               break;
            case 1:
               mask = 31;
               break;
            case 2:
               mask = 81;
               break;
            case 3:
               mask = 56;
               break;
            case 4:
               mask = 73;
               break;
            case 5:
               mask = 106;
               break;
            default:
               mask = 4;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   private final SelectionType type;
   /**
    * Null unless the type is CONTAINER or VALUE.
    */
   private final N location;
   /**
    * Zero unless the type is FIELD or VALUE.
    */
   private final int index;

   private static final String separator = decode(39, toChars(""));
}
