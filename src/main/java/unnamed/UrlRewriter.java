/*
 * Maps three fixed URLs to replacement URLs and returns any other URL unchanged. It uses a string
 * table decoded once at class load, and three more entries from that table are kept as host and
 * update-URL constants.
 */
package unnamed;

public class UrlRewriter
{
  public static String resolveAlias(String url)
  {
    // Matching ignores case and the first match wins. url must not be null, since equalsIgnoreCase
    // is called on it.
    if (url.equalsIgnoreCase(strings[6]))
      return strings[8];
    if (url.equalsIgnoreCase(strings[7]))
      return strings[3];
    if (url.equalsIgnoreCase(strings[0]))
      return strings[2];
    return url;
  }

  private static final String[] strings;
  private static final String primaryHost;
  private static final String secondaryHost;
  private static final String updateUrl;

  static
  {
    final String[] decoded = new String[9];
    final int count = decodeSegment("", 17, 8, decoded, 0);
    // The second segment, under a different key, fills the table from the index the first call
    // returns.
    decodeSegment("", 10, 40, decoded, count);
    strings = decoded;
    primaryHost = strings[5];
    secondaryHost = strings[4];
    updateUrl = strings[1];
  }

  // Decodes one segment of length-prefixed entries into the string table.
  private static int decodeSegment(String data, int length, int key, String[] out, int count)
  {
    int pos = -1;
    while (true)
    {
      pos++;
      out[count++] = decode(key, toMaskedChars(data.substring(pos, pos+length)));
      pos += length;
      if (pos >= data.length())
        return count;
      length = data.charAt(pos);
    }
  }

  private static char[] toMaskedChars(String s)
  {
    final char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      // Single-character entries get one extra fixed XOR before the positional masks.
      chars[0] ^= 0x31;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      final int mask;
      switch (i % 7)
      {
        case 0:
          mask = 68;
          break;
        case 1:
          mask = 62;
          break;
        case 2:
          mask = 112;
          break;
        case 3:
          mask = 127;
          break;
        case 4:
          mask = 90;
          break;
        case 5:
          mask = 126;
          break;
        default:
          mask = 49;
          break;
      }
      chars[i] = (char) (chars[i]^(key^mask));
    }
    return new String(chars).intern();
  }
}
