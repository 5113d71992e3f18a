/*
 * A plain holder that pairs a weakly keyed map of softly held images per style with size, scaler,
 * image and property fields.
 */
package unnamed;

import java.awt.Image;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

class IconCache2
{
	final Map<StyleSpec, SoftReference<Image>> imageCache
	= new WeakHashMap<StyleSpec, SoftReference<Image>>();

	int width, height;
	FontScaler descriptor;
	Image image;
	Map<?, ?> properties;
}
