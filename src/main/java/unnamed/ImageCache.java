package unnamed;

import java.awt.Image;
import java.awt.Transparency;

class ImageCache extends CacheEntry
{
	final Image image;

	ImageCache(RenderContext context)
	{
		image = context.graphicsConfig().createCompatibleImage(32 * context.width(), 24 * context.height(),
				Transparency.TRANSLUCENT);
		ImageRenderer2.render(image, context.width(), context.height(), 1.0, 6, context.palette());
	}
}
