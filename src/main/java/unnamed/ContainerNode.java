/*
 * A tree node that is never a leaf and shows either the scoped or the unscoped entries of a
 * NodeContext as children, depending on the flag fixed at construction. populate picks the entry
 * list and a label from the string table, stores the label, and passes the list to
 * DebugTree.updateChildren, which builds the children as CLASS nodes. createNode returns whatever
 * label populate last stored, so it reflects the most recent populate call.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

final class ContainerNode extends BaseNode {

  final DebugTree tree;
  private final boolean scoped;
  private static final String[] strings;

  // Unpacks the string table.
  static {
    final String[] decoded = new String[3];
    int count = 0;
    final String packed = "";
    final int length = ""
        .length();
    char chunkLength = '\u001a';
    int pos = -1;
    while (true) {
      pos++;
      final String value = decode(95, unmask(packed.substring(pos, pos + chunkLength)));
      decoded[count++] = value;
      if ((pos += chunkLength) >= length) {
        break;
      }
      chunkLength = packed.charAt(pos);
    }
    strings = decoded;
  }

  ContainerNode(final DebugTree tree, final BaseNode parent, final boolean scoped) {
    super(tree, parent);
    this.tree = tree;
    this.scoped = scoped;
  }

  @Override
  public boolean populate(
      final NodeContext context,
      final ValueList<TreeValue> values,
      final boolean force,
      final boolean incremental) {
    final List entries;
    String suffix = "";
    // A null context produces no children and adds a suffix from the table to the label.
    if (context == null) {
      entries = Collections.emptyList();
      suffix = strings[0];
    } else {
      entries = this.scoped ? context.scopedEntries() : context.unscopedEntries();
    }
    final String baseKey = this.scoped ? strings[2] : strings[1];
    // The space and suffix are added only when a suffix was set, so a non-null context gets the
    // base label alone.
    setLabel(new Label(baseKey + (suffix.isEmpty() ? "" : " " + suffix)));
    // The children come from the chosen entry list, and the result of updateChildren is returned
    // to the caller unchanged.
    return this.tree.updateChildren(
        context,
        this,
        values,
        entries,
        entries,
        force,
        null,
        incremental,
        true,
        false,
        null,
        NodeKind.CLASS);
  }

  @Override
  public boolean isLeaf() {
    return false;
  }

  @Override
  public Label createNode(final NodeContext context, final Renderer renderer) {
    return getLabel();
  }

  @Override
  public boolean isExpandable() {
    return false;
  }

  @Override
  protected String describe() {
    return "";
  }

  /**
   * A string shorter than two chars has its first char XORed with 0x15 before decoding; longer
   * strings pass through as they are.
   */
  private static char[] unmask(final String text) {
    final char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x15;
    }
    return chars;
  }

  /**
   * XORs each char with key ^ salt, where the salt cycles through seven fixed values by i % 7; for
   * key 95 at i = 0 the mask is 95 ^ 126 = 33. Interning lets equal entries share one instance.
   */
  private static String decode(final int key, final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int salt;
      switch (i % 7) {
        case 0:
          salt = 126;
          break;
        case 1:
          salt = 28;
          break;
        case 2:
          salt = 97;
          break;
        case 3:
          salt = 113;
          break;
        case 4:
          salt = 104;
          break;
        case 5:
          salt = 34;
          break;
        default:
          salt = 21;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ salt));
    }
    return new String(chars).intern();
  }
}
