package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Transparency;

class ImageCache extends CacheEntry
{
	final Image image;
	/** The cell size, colours and screen the image was drawn for. */
	final RenderContext context;

	ImageCache(RenderContext context)
	{
		this.context = context;
		image = context.graphicsConfig().createCompatibleImage(32 * context.width(), 24 * context.height(),
				Transparency.TRANSLUCENT);
		ImageRenderer2.render(image, context.width(), context.height(), 1.0, 6, context.palette());
	}

	/** The glyph image of a context: the cached one when it was drawn for the same context, else a new one. */
	static ImageCache of(ImageCache cached, RenderContext context)
	{
		return cached != null && cached.context.equals(context) ? cached : new ImageCache(context);
	}

	/** Draws the glyph of a code, in the colour of a layer (an index of the palette), into the cell at x, y. */
	void draw(Graphics g, char code, int layer, int x, int y)
	{
		int w = context.width();
		int h = context.height();
		int sx = (code & 31) * w;
		int sy = ((code >> 5 & 7) + 8 * layer) * h;
		g.drawImage(image, x, y, x + w, y + h, sx, sy, sx + w, sy + h, null);
	}
}
