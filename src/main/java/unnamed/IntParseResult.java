/*
 * Result of parseIntAt, holding the number as int and as long, the index just past its last digit,
 * and an error flag.
 */
package unnamed;

public final class IntParseResult {

  int value;
  /**
   * Accumulated separately from value, so a number beyond int range stays correct here while value
   * wraps.
   */
  long longValue;
  int end;
  boolean error;

  IntParseResult() {

  }

  public int getValue() {
    return value;
  }

  public long getLongValue() {
    return longValue;
  }

  public int getEnd() {
    return end;
  }

  public boolean isError() {
    return error;
  }
}
