/*
 * Builds and caches the list of icon images for a window, keyed first by the window's graphics
 * configuration and then by either an image kind's name or a key derived from icon data. On a
 * cache miss it renders one image per size, preferred size first, using screen icon sizes that
 * initScreenSizes queries once. It then stores the list and hands it to setIconImages. Later
 * windows with the same configuration and key get the same list instance.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import solsavo.GIconData;
import nativ.NativeDesktop;

/**
 * Caches window icon images per graphics configuration.
 * Provides them for {@code setIconImages} on a {@link Window}.
 */
public final class IconCache {
  private static final Map<GraphicsConfiguration, Map<String, List<Image>>> cacheByConfig = new HashMap<>();
  private static int preferredWidth;
  private static int preferredHeight;
  private static int extraWidth;
  private static int extraHeight;
  private static boolean sizesQueried;
  private static final String keyPrefix = decode(76, prepare(""));

  static {
    PopupUtils.runOnEdt(() -> cacheByConfig.clear());
  }

  private IconCache() {
  }

  public static void setWindowIcon(Window window, ImageKind imageKind) {
    applyIcon(window, imageKind, null);
  }

  public static void setWindowIcon(Window window, GIconData data) {
    applyIcon(window, null, data);
  }

  public static void applyIcon(Window window, ImageKind imageKind, GIconData data) {
    GraphicsConfiguration config = window.getGraphicsConfiguration();
    Map<String, List<Image>> cache = cacheByConfig.computeIfAbsent(config,
        gc -> new HashMap<>());
    // Kind-based keys are the enum constant name; data-based keys put keyPrefix before the data's
    // own key.
    String key;
    if (imageKind == null) {
      String dataKey = data.getKey();
      key = keyPrefix + dataKey;
    } else {
      key = imageKind.name();
    }
    List<Image> images = cache.get(key);
    if (images == null) {
      images = new ArrayList<>();
      Collection<Dimension> sizes = new HashSet<>();
      sizes.add(new Dimension(12, 12));
      sizes.add(new Dimension(16, 16));
      sizes.add(new Dimension(24, 24));
      sizes.add(new Dimension(32, 32));
      sizes.add(new Dimension(48, 48));
      // 48x48 stays the preferred size when the queried preferred width or height is zero.
      Dimension preferredSize = new Dimension(48, 48);
      Dimension extraSize = null;
      initScreenSizes();
      if (preferredWidth != 0 && preferredHeight != 0) {
        preferredSize = new Dimension(preferredWidth, preferredHeight);
        sizes.add(preferredSize);
      }
      if (extraWidth != 0 && extraHeight != 0) {
        extraSize = new Dimension(extraWidth, extraHeight);
        sizes.add(extraSize);
      }
      // The preferred and extra sizes are taken out of the set before being listed first, so a
      // size that matches one of the fixed sizes is rendered only once. Example: if the system
      // reports 32x32 and 16x16, the order is 32, 16, then 12, 24 and 48 in hash set order.
      Collection<Dimension> sizeList = new ArrayList<>();
      if (extraSize != null) {
        sizes.remove(extraSize);
      }
      sizes.remove(preferredSize);
      sizeList.add(preferredSize);
      if (extraSize != null) {
        sizeList.add(extraSize);
      }
      sizeList.addAll(sizes);
      for (Dimension size : sizeList) {
        ImageRenderer imageRenderer;
        if (imageKind != null) {
          imageRenderer = ImageRenderer.forType(imageKind, size.toString());
        } else {
          imageRenderer = ImageRenderer.forData(data, size.toString());
        }
        imageRenderer.setup(size.width, size.height);
        Image image = imageRenderer.getImage(config);
        images.add(image);
      }
      cache.put(key, images);
    }
    window.setIconImages(images);
  }

  /**
   * Runs the size query only once, and the flag is set before the query, so zero results are kept
   * and never retried. Outside Windows only a 128x128 preferred size is set, and the extra size
   * stays zero.
   */
  private static void initScreenSizes() {
    if (sizesQueried) {
      return;
    }
    sizesQueried = true;
    if (!PlatformDetector.isWindows()) {
      preferredWidth = 128;
      preferredHeight = 128;
      return;
    }
    preferredWidth = NativeDesktop.getSysIconWidth();
    preferredHeight = NativeDesktop.getSysIconHeight();
    extraWidth = NativeDesktop.getSysSmIconWidth();
    extraHeight = NativeDesktop.getSysSmIconHeight();
  }

  private static char[] prepare(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x4e;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 39;
          break;
        case 1:
          mask = 114;
          break;
        case 2:
          mask = 112;
          break;
        case 3:
          mask = 82;
          break;
        case 4:
          mask = 81;
          break;
        case 5:
          mask = 52;
          break;
        default:
          mask = 78;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
