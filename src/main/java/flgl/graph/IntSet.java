package flgl.graph;

import java.util.BitSet;

/**
 * A set of non-negative ints (the child indexes of a node), with a cursor for
 * walking through it by first() and next().
 */
public class IntSet {
  private final BitSet bits;
  private int cursor = -1;

  public IntSet() {
    bits = new BitSet();
  }

  public IntSet(IntSet other) {
    // The cursor is not copied; a walk over the copy starts with first().
    bits = (BitSet) other.bits.clone();
  }

  public void includeElement(int i) {
    bits.set(i);
  }

  public void removeElement(int i) {
    // Negative values are ignored here and in isElement; includeElement passes them to BitSet,
    // which throws.
    if (i >= 0)
      bits.clear(i);
  }

  public boolean isElement(int i) {
    return i >= 0 && bits.get(i);
  }

  public int numberOfElements() {
    return bits.cardinality();
  }

  /** Returns the smallest element, or -1 if the set is empty; next() goes on from it. */
  public int first() {
    cursor = bits.nextSetBit(0);
    return cursor;
  }

  /** Returns the element after the one last returned by first() or next(), or -1. */
  public int next() {
    // After a walk has ended, -1 is returned until first() is called again.
    if (cursor < 0)
      return -1;
    cursor = bits.nextSetBit(cursor + 1);
    return cursor;
  }

  /** Returns the smallest element that is not below i, or -1 if there is none. */
  public int searchNext(int i) {
    // A negative i searches from 0.
    return bits.nextSetBit(Math.max(i, 0));
  }
}
