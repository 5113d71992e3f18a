package unnamed;

import java.awt.Image;
import java.awt.Transparency;

class ImageCache extends CacheEntry
{
	final Image image;

	ImageCache(RenderContext context)
	{
		image = context.graphicsConfiguration.createCompatibleImage(32 * context.columns, 24 * context.rows,
				Transparency.TRANSLUCENT);
		ImageRenderer2.render(image, context.columns, context.rows, 1.0, 6, context.source);
	}
}
