/*
 * Picks a JDI attaching-connector transport name for a host and caches the result per host in a
 * static map. A host counts as local when it equals a table entry, or when it is null and
 * PlatformDetector reports an unknown platform. Local and remote hosts each get a preferred and a
 * fallback name from the table, which are then matched against the connectors of the default
 * VirtualMachineManager.
 */
package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.connect.Connector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TransportFinder {

  private static final Map<String, String> cache;
  private static final String[] strings;

  // Unpacks the string table from its two encoded blocks.
  static {
    final String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\t';
    int pos = -1;
    outer:
    while (true) {
      int key = 124;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        final String value = decode(key, unmask(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < length) {
              chunkLength = packed.charAt(pos);
              break;
            }
            strings = decoded;
            cache = new HashMap<>();
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < length) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            length = "".length();
            chunkLength = '\b';
            pos = -1;
            break;
        }
        key = 33;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  private TransportFinder() {}

  public static String findTransport(final String host) {
    // A null host is a usable key, because HashMap accepts null keys.
    String transport = cache.get(host);
    if (transport != null) {
      return transport;
    }
    final boolean localHost =
        (host == null && PlatformDetector.isUnknownPlatform()) || strings[3].equals(host);
    final String candidate;
    final String fallback;
    if (localHost) {
      candidate = strings[2];
      fallback = strings[1];
    } else {
      candidate = strings[0];
      fallback = strings[2];
    }
    final List<? extends Connector> connectors =
        Bootstrap.virtualMachineManager().attachingConnectors();
    if (connectors != null) {
      for (Connector connector : connectors) {
        final String transportName = connector.transport().name();
        // A connector whose name matches the preferred name ends the scan at once.
        if (transportName.equals(candidate)) {
          transport = transportName;
          break;
        }
        // The first connector seen is kept unless the fallback appears later. For example, with
        // connectors X, fallback, Y and no preferred match, X is taken first, the fallback
        // replaces it, and Y is skipped.
        if (transport == null || transportName.equals(fallback)) {
          transport = transportName;
        }
      }
    }
    // Only non-null results are cached, so a host with no matching connector triggers a fresh scan
    // on every call.
    if (transport != null) {
      cache.put(host, transport);
    }
    return transport;
  }

  /**
   * A single-char string has that char XORed with 0x59 before decoding.
   */
  private static char[] unmask(final String text) {
    final char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x59;
    }
    return chars;
  }

  private static String decode(final int key, final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int salt;
      switch (i % 7) {
        case 0:
          salt = 54;
          break;
        case 1:
          salt = 18;
          break;
        case 2:
          salt = 30;
          break;
        case 3:
          salt = 50;
          break;
        case 4:
          salt = 115;
          break;
        case 5:
          salt = 100;
          break;
        default:
          salt = 89;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ salt));
    }
    return new String(chars).intern();
  }
}
