/*
 * Result holder that parseIntList fills by direct field writes: the parsed values, the index after
 * the last number, and an error flag.
 */
package unnamed;

public final class IntListParseResult {

  int[] values;
  int end;
  boolean error;

  IntListParseResult() {

  }

  public int[] getValues() {
    return values;
  }

  public int getEnd() {
    return end;
  }

  public boolean isError() {
    return error;
  }
}
