/*
 * Builds toolbar controls from a label table that is unpacked once when the class loads. The
 * always-on-top toggle and the close button each pair two icons with two labels and a target
 * component. The toggle group pairs forward-chevron icons built with opposite flags. All labels
 * come from the five-entry labels array, so the indices used below must stay within 0 to 4.
 */
package unnamed;

import java.awt.Component;

public final class ToolBarFactory
{
  /**
   * Filled only by the static initialiser; entries are read by fixed index.
   */
  private static final String[] labels;

  // Unpacks the string table; after the first chunk, each chunk is preceded
  // by its length.
  static
  {
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk; later lengths are read from the packed data itself.
    int chunkLength = '\r';
    int pos = -1;
    do
    {
      pos++;
      decoded[count++] = decodeString(57,
          toXorChars(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos < packedLength)
        chunkLength = packed.charAt(pos);
    }
    while (pos < packedLength);
    // The second pass continues at the current count, so its entries follow those from the first
    // pass in the array.
    packed = "";
    packedLength = packed.length();
    chunkLength = '\u001d';
    pos = -1;
    do
    {
      pos++;
      decoded[count++] = decodeString(31,
          toXorChars(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos < packedLength)
        chunkLength = packed.charAt(pos);
    }
    while (pos < packedLength);
    labels = decoded;
  }

  /**
   * Private constructor, so the class is used only through its static factory methods.
   */
  private ToolBarFactory()
  {
  }

  /**
   * Uses labels[3] and labels[1] as the two labels, and labels[0] as the action command listeners
   * see.
   */
  public static IconToggleButton createAlwaysOnTopToggle(Component editor)
  {
    IconFactory2 onIcon = IconFactory2.create(IconType.ALWAYS_ON_TOP, 10);
    IconFactory2 offIcon = IconFactory2.create(IconType.NOT_ALWAYS_ON_TOP, 10);
    IconToggleButton button = new PlainLabeledToggleButton(onIcon, offIcon,
        labels[3], labels[1], editor);
    button.setActionCommand(labels[0]);
    return button;
  }

  /**
   * Same pattern as the toggle, with escape and enter icons and labels[2] and labels[4].
   */
  public static IconToggleButton createCloseButton(Component item)
  {
    IconFactory2 escapeIcon = IconFactory2.create(IconType.ESCAPE, 10);
    IconFactory2 enterIcon = IconFactory2.create(IconType.ENTER, 10);
    IconToggleButton button = new ActionToggleButton(escapeIcon, enterIcon,
        labels[2], labels[4], item);
    button.setToolTipText("");
    return button;
  }

  public static ButtonToolBar createToggleGroup()
  {
    return new ButtonToolBar(new ForwardChevronsIcon(false),
        new ForwardChevronsIcon(true));
  }

  /**
   * A one-character input has its first character XORed with 0x79; longer input is returned
   * unchanged.
   */
  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
      chars[0] ^= 0x79;
    return chars;
  }

  /**
   * XORs each character in place with key ^ mask, where mask is chosen by position modulo 7; for
   * example, position 8 uses the case-1 mask. The result is interned.
   */
  private static String decodeString(int key, char[] data)
  {
    for (int pos = 0; pos < data.length; pos++)
    {
      int mask;
      switch (pos % 7)
      {
      case 0:
        mask = 14;
        break;
      case 1:
        mask = 127;
        break;
      case 2:
        mask = 62;
        break;
      case 3:
        mask = 5;
        break;
      case 4:
        mask = 118;
        break;
      case 5:
        mask = 94;
        break;
      default:
        mask = 121;
        break;
      }
      data[pos] = (char) (data[pos] ^ (key ^ mask));
    }
    return new String(data).intern();
  }
}
