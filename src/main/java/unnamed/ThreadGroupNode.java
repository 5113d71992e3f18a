/*
 * Wraps a JDI ThreadGroupReference as a DebugContainer whose owner is the parent group node passed
 * in. The group's name and unique id are read once in the constructor and joined with a decoded
 * separator into the label that toString returns.
 */
package unnamed;

import com.sun.jdi.ThreadGroupReference;

public final class ThreadGroupNode implements DebugContainer {

  private final ThreadGroupReference group;
  private final ThreadGroupNode parent;
  private final String label;
  private final String name;
  private final long id;
  private final long serial;
  private static final String separator = decode(37, unmask(""));

  public ThreadGroupNode(
      final ThreadGroupReference group, final ThreadGroupNode parent, final long serial) {
    this.group = group;
    this.parent = parent;
    this.serial = serial;
    this.name = JdiUtils.groupName(group);
    this.id = JdiUtils.uniqueId(group);
    // The label is built only here, so if the group's name changes later, the label does not
    // change with it.
    this.label = this.name + separator + this.id + "";
  }

  public ThreadGroupReference getGroup() {
    return this.group;
  }

  @Override
  public DebugContainer getOwner() {
    return this.parent;
  }

  @Override
  public String toString() {
    return this.label;
  }

  @Override
  public String getThreadName() {
    return this.name;
  }

  @Override
  public long getStartTime() {
    // Returns the group's unique id, not a time value.
    return this.id;
  }

  @Override
  public long getEndTime() {
    // Returns the serial supplied by the caller at construction.
    return this.serial;
  }

  /**
   * A single-char string has that char XORed with 0x49 before decoding.
   */
  private static char[] unmask(final String text) {
    final char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x49;
    }
    return chars;
  }

  /**
   * XORs each char with key ^ salt, where the salt cycles through seven fixed values by i % 7; for
   * key 37 at i = 0 the mask is 37 ^ 41 = 12.
   */
  private static String decode(final int key, final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int salt;
      switch (i % 7) {
        case 0:
          salt = 41;
          break;
        case 1:
          salt = 50;
          break;
        case 2:
          salt = 77;
          break;
        case 3:
          salt = 59;
          break;
        case 4:
          salt = 58;
          break;
        case 5:
          salt = 107;
          break;
        default:
          salt = 73;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ salt));
    }
    return new String(chars).intern();
  }
}
