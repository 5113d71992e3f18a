package unnamed;

import java.awt.datatransfer.DataFlavor;

public class DataPayload {
  private final transient PayloadSource source;
  private static DataFlavor flavor;

  static {
    // Decodes the MIME type prefix and the human-readable name of the flavor
    String[] parts = new String[2];
    int index = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\u000e';
    int position = -1;
    while (true) {
      position++;
      String part = decodeText((86), (toXorChars (encoded.substring (position, position + chunkLength))));
      parts[index++] = part;
      if ((position += chunkLength) >= length) {
        break;
      }
      chunkLength = encoded.charAt (position);
    }
    try {
      String className = CompatUtils.className (DataPayload.class);
      flavor =
              new DataFlavor (parts[1] + className + "", parts[0], DataPayload.class.getClassLoader ());
    } catch (ClassNotFoundException ignored) {
    }
  }

  public DataPayload(PayloadSource payloadSource) {
    source = payloadSource;
  }

  public static DataFlavor getFlavor() {
    return flavor;
  }

  public String getName() {
    return source.getName ();
  }

  public String getDisplayText() {
    String displayText = source.getDisplayText ();
    return displayText != null ? displayText : this.getName ();
  }

  public PayloadSource getSource() {
    return source;
  }

  private static char[] toXorChars(String encoded) {
    char[] chars = encoded.toCharArray ();
    if (2 > chars.length) {
      chars[0] = (char) (chars[0] ^ 0x10);
    }
    return chars;
  }

  private static String decodeText(int key, char[] chars) {
    int length = chars.length;
    int i = 0;
    while (length > i) {
      chars[i] = (char) (chars[i] ^ (key ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? (16) : (62) : (53) : (47) : (77) : (113) : (62))));
      ++i;
    }
    return new String (chars).intern ();
  }
}
