/*
 * Parses decimal integers inside a char sequence at a given index, reporting the result, the end
 * index or an error through result objects instead of exceptions. parseIntList repeatedly calls
 * parseIntAt to read a space-prefixed list.
 */
package unnamed;

public final class IntParser {

  private IntParser() {}

  /**
   * Accepts an optional '-' followed by ASCII digits, with no '+' and no whitespace; "x-42;" from
   * index 1 gives -42 and end 4. An index at or past the end, or no digit after the sign, sets
   * error and leaves end at 0.
   */
  public static IntParseResult parseIntAt(CharSequence sequence, int pos) {
    IntParseResult result = new IntParseResult();
    int length = sequence.length();
    if (pos >= length) {
      result.error = true;
      return result;
    }
    result.value = 0;
    result.longValue = 0;
    boolean negative = false;
    if (sequence.charAt(pos) == '-') {
      negative = true;
      pos ++;
    }
    int noDigitPos = pos;
    while (noDigitPos < length) {
      char c = sequence.charAt(noDigitPos);
      if ((c < 48) || (c > 57)) break;
      // value wraps silently on int overflow; "3000000000" gives longValue 3000000000 but a
      // negative value.
      result.value = 10 * result.value + c - 48;
      result.longValue = 10 * result.longValue + c - 48;
      noDigitPos ++;
    }
    if (noDigitPos == pos) {
      result.error = true;
      return result;
    }
    if (negative) {
      result.value = 0 - result.value;
      result.longValue = 0 - result.longValue;
    }
    result.end = noDigitPos;
    return result;
  }

  /**
   * Each number must be preceded by exactly one space: " 1 2 -3" from 0 gives {1, 2, -3} and end
   * 7. A non-space at pos returns an empty list without error, while a space not followed by a
   * number sets error.
   */
  public static IntListParseResult parseIntList(CharSequence sequence, int pos) {
    int maxSpaceNumberInText = 50;
    int[] intList = new int[maxSpaceNumberInText];
    int digitNumberInIntList = 0;
    int length = sequence.length();
    IntListParseResult result = new IntListParseResult();
    if (pos >= length) {
      result.error = true;
      return result;
    }
    while ((pos < length) && (sequence.charAt(pos) == ' ')) {
      pos ++;
      IntParseResult intResult = parseIntAt(sequence, pos);
      if (intResult.error) {
        result.error = true;
        return result;
      }
      pos = intResult.end;
      // The buffer starts at 50 and doubles when full; the final copy trims it to the exact count.
      if (digitNumberInIntList >= maxSpaceNumberInText) {
        maxSpaceNumberInText *= 2;
        int[] updateIntList = new int[maxSpaceNumberInText];
        System.arraycopy(intList, 0, updateIntList, 0, intList.length);
        intList = updateIntList;
      }
      intList[digitNumberInIntList] = intResult.value;
      digitNumberInIntList ++;
    }
    int[] values = new int[digitNumberInIntList];
    System.arraycopy(intList, 0, values, 0, digitNumberInIntList);
    result.values = values;
    result.end = pos;
    return result;
  }

}
