package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import solsavo.Drawing;

/** Renders and caches text images with a blurred shadow behind the glyphs. */
public class GlyphImages {
	
	private static URI fontUri; // external font file to use for glyphs; can be null

	// Factor to multiply glyph pixel size by in order to determine the blur kernel size.
	private static final double blurRatio = 0.03;
	// Factor to multiply glyph pixel size by in order to determine the shadow offset
	// in pixels.  The result gets rounded to a whole number of pixels.
	private static final double borderRatio = 0.065;
	// Scale applied to the blurred alpha values of the shadow, where 0 is fully transparent
	// and 1 is fully opaque.
	private static final double alphaScale = 0.5;
	
	/** Memory cache of glyph images of varying sizes.
	  * Keys are 64 bits.  High 32 bits are the image size.  Low 24 bits are the RGB color.
	  * Whether the key exists is whether the image is cached. */
	private static final Map<Long,CachedGlyph> cache = new HashMap<Long,CachedGlyph>();
	
	/** Font used for all glyph images; loaded once. */
	private static Font cachedFont;
	
	/** Returns an image containing transparent pixels except for the glyphs, rendered in
	  * the given size and color, with a blurred shadow in the same color.
	  * Caches image based on size and color.
	  * @param configuration graphics configuration for creating a compatible
	  *   BufferedImage.  Must not be null.
	  * @param glyphBounds can be null; accepts the glyph bounds within the image; units are in
	  *   pixels, left-top-0,0
	  * @param outerBounds can be null; accepts the glyph bounds including the shadow offset and
	  *   blur; units are in pixels, left-top-0,0 */
	public static Image getOrRenderImage(GraphicsConfiguration configuration, int size,
		Rectangle2D glyphBounds, Rectangle2D outerBounds, Color color
	) {
		int rgb24 = 0xffffff & color.getRGB();
		Long key = (long)size<<32 | rgb24;
		CachedGlyph cached = cache.get(key);
		if (cached != null) {
			if (glyphBounds != null) glyphBounds.setRect(cached.bounds());
			if (outerBounds != null) outerBounds.setRect(cached.clipBounds());
			return cached.image();
		}
		int glyphSize = size;
		// The image gets a 2px margin around the glyph area.
		size += 2;
		// Render the image.
		Image image = configuration.createCompatibleImage(size, size, Transparency.TRANSLUCENT);
		// Use an offscreen image for drawing first without any blur, then take its alpha channel and blur
		// that.  Then we will mix that image into a compatible one that we draw the glyphs themselves into.
		BufferedImage offscreen = configuration.createCompatibleImage(size, size, Transparency.TRANSLUCENT);
		Graphics2D g = (Graphics2D)offscreen.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, ComponentUtil.fractionalMetricsValue(null));
		g.setColor(new Color(0, 0, 0, 0));
		g.fillRect(0, 0, size, size);
		int blurRadius = (int) Math.round(glyphSize / 1.155 * blurRatio);
		int borderPx = (int) Math.round(glyphSize / 1.155 * borderRatio);
		double maxY = glyphSize - borderPx - 3*blurRadius;
		String name = "";
		Font font = Drawing.scaleFontToFit(loadFont(), name, maxY, maxY+1, g);
		g.setFont(font);
		g.setColor(Color.WHITE);
		GlyphVector glyphVector = font.createGlyphVector(g.getFontRenderContext(), name);
		Rectangle2D bounds = glyphVector.getVisualBounds();
		// Center the glyphs, shifted left and up by the border and blur sizes.
		double startX = (size/2.0 - bounds.getCenterX()) - (borderPx/2.0 + 2*blurRadius/2.0);
		int originX = (int)Math.ceil(startX - 0.2);
		double startY = (size/2.0 - bounds.getCenterY()) - (borderPx/2.0 + 3*blurRadius/2.0);
		int originY = (int)Math.ceil(startY - 0.2);
		g.drawString(name, originX+borderPx, originY+borderPx);
		// Take alpha channel pixels, blur it, and merge it into target image.
		int pixels[] = offscreen.getRGB(0, 0, size, size, null, 0, size);
		// Keep only the alpha channel, shifted down to 0..255.
		for (int i = 0; i < pixels.length; i++) pixels[i] = (pixels[i] & 0xff000000) >>> 24;
		int[] pixels2 = new int[pixels.length];
		double alphaScale = GlyphImages.alphaScale;
		int rgb = rgb24;
		// Blur and scale alpha values.
		if (blurRadius != 0) {
			gaussianBlur(pixels, pixels2, size, size, blurRadius);
		}
		else {
			// Nothing to blur; use the alpha values as they are.
			pixels2 = pixels;
			alphaScale /= 2.0;
		}
		for (int i = 0; i < pixels2.length; i++) {
			int alpha = pixels2[i];
			if (alpha < 0) alpha = 0;
			if (alpha > 255) alpha = 255;
			alpha = (int) Math.round(alpha * alphaScale);
			pixels2[i] = (alpha << 24) | rgb;
		}
		offscreen.setRGB(0, 0, size, size, pixels2, 0, size);
		g.dispose();
		// Render the glyph now.
		BufferedImage glyphImage = configuration.createCompatibleImage(size, size, Transparency.TRANSLUCENT);
		g = (Graphics2D)glyphImage.getGraphics();
		g.setFont(font);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, ComponentUtil.fractionalMetricsValue(null));
		g.setColor(new Color(0, 0, 0, 0));
		g.fillRect(0, 0, size, size);
		g.setColor(color);
		ComponentUtil.applyRenderHints(g, true);
		g.drawString(name, originX, originY);
		g.dispose();
		// Draw the blurred shadow, then the glyph on top of it.
		g = (Graphics2D)image.getGraphics();
		g.setColor(new Color(0, 0, 0, 0));
		g.fillRect(0, 0, size, size);
		g.drawImage(offscreen, 0, 0, null);
		g.drawImage(glyphImage, 0, 0, null);
		// Build bounds products to return to the caller and for caching.
		Rectangle2D.Double innerBounds = new Rectangle2D.Double(originX + bounds.getX(), originY + bounds.getY(),
			bounds.getWidth(), bounds.getHeight());
		Rectangle2D.Double outerBounds2 = new Rectangle2D.Double(originX + bounds.getX(), originY + bounds.getY(),
			bounds.getWidth() + borderPx + blurRadius, bounds.getHeight() + borderPx + blurRadius);
		cache.put(key, new CachedGlyph(image, innerBounds, outerBounds2));
		if (glyphBounds != null) glyphBounds.setRect(innerBounds);
		if (outerBounds != null) outerBounds.setRect(outerBounds2);
		return image;
	}
	
	/** Renders the text into an image of the given width and height, with a blurred shadow
	  * in the shadow color.  The result is not cached. */
	public static BufferedImage renderTextImage(GraphicsConfiguration configuration,
		int width, int height, Color color, Color shadowColor,
		Rectangle2D glyphBounds, Rectangle2D outerBounds
	) {
		// Render the image.
		BufferedImage image = configuration.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
		// Use an offscreen image for drawing alpha channel first.  Then we will mix that image into a
		// compatible one.
		BufferedImage offscreen = configuration.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
		Graphics2D g = (Graphics2D)offscreen.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, ComponentUtil.fractionalMetricsValue(null));
		g.setColor(new Color(0, 0, 0, 0));
		g.fillRect(0, 0, width, height);
		int glyphSize = (height * 9 + 5) / 10;
		int blurRadius = (int) Math.round(glyphSize / 1.155 * blurRatio);
		int borderPx = (int) Math.round(glyphSize / 1.155 * borderRatio);
		double maxY = glyphSize - borderPx - 3*blurRadius;
		String name = CommentFormatter.getPrefix();
		Font font = Drawing.scaleFontToFit(loadFont(), name, maxY, width, g);
		g.setFont(font);
		g.setColor(Color.WHITE);
		GlyphVector glyphVector = font.createGlyphVector(g.getFontRenderContext(), name);
		Rectangle2D bounds = glyphVector.getVisualBounds();
		// Center the glyphs, shifted left and up by the border and blur sizes.
		double startX = (width/2.0 - bounds.getCenterX()) - (borderPx/2.0 + 2*blurRadius/2.0);
		int originX = (int)Math.ceil(startX - 0.2);
		double startY = (height/2.0 - bounds.getCenterY()) - (borderPx/2.0 + 3*blurRadius/2.0);
		int originY = (int)Math.ceil(startY - 0.2);
		g.drawString(name, originX+borderPx, originY+borderPx);
		// Take alpha channel pixels, blur it, and merge it into target image.
		int pixels[] = offscreen.getRGB(0, 0, width, height, null, 0, width);
		for (int i = 0; i < pixels.length; i++) pixels[i] = (pixels[i] & 0xff000000) >>> 24;
		int[] pixels2 = new int[pixels.length];
		double alphaScale = GlyphImages.alphaScale;
		int rgb = shadowColor.getRGB() & 0xffffff;
		if (blurRadius != 0) {
			gaussianBlur(pixels, pixels2, width, height, blurRadius);
		}
		else {
			// Nothing to blur; use the alpha values as they are.
			pixels2 = pixels;
			alphaScale /= 2.0;
		}
		for (int i = 0; i < pixels2.length; i++) {
			int alpha = pixels2[i];
			if (alpha < 0) alpha = 0;
			if (alpha > 255) alpha = 255;
			alpha = (int) Math.round(alpha * alphaScale);
			pixels2[i] = (alpha << 24) | rgb;
		}
		offscreen.setRGB(0, 0, width, height, pixels2, 0, width);
		g.setColor(color);
		ComponentUtil.applyRenderHints(g, true);
		g.drawString(name, originX, originY);
		g.dispose();
		// Copy the shadow and glyph image into the target image.
		g = (Graphics2D)image.getGraphics();
		g.setColor(new Color(0, 0, 0, 0));
		g.fillRect(0, 0, width, height);
		g.drawImage(offscreen, 0, 0, null);
		// Build bounds products to return to the caller.
		Rectangle2D.Double innerBounds = new Rectangle2D.Double(originX + bounds.getX(), originY + bounds.getY(),
			bounds.getWidth(), bounds.getHeight());
		Rectangle2D.Double outerBounds2 = new Rectangle2D.Double(originX + bounds.getX(), originY + bounds.getY(),
			bounds.getWidth() + borderPx + blurRadius, bounds.getHeight() + borderPx + blurRadius);
		if (glyphBounds != null) glyphBounds.setRect(innerBounds);
		if (outerBounds != null) outerBounds.setRect(outerBounds2);
		return image;
	}
	
	public static double getBorderRatio() {
		return GlyphImages.borderRatio;
	}
	
	public static void setFontUri(URI uri) {
		GlyphImages.fontUri = uri;
	}
	
	/** Box blur first in x then in y.  The result ends up in dst. */
	private static void blurBothWays(int[] src, int[] dst, int width, int height, int size) {
		System.arraycopy(src, 0, dst, 0, src.length);
		boxBlurHorizontal(dst, src, width, height, size);
		boxBlurVertical(src, dst, width, height, size);
	}
	
	/** Horizontal box blur with a running sum over each row. */
	private static void boxBlurHorizontal(int[] src, int[] dst, int width, int height, int halfSize) {
		int iarr = 1048576 / (halfSize + halfSize + 1); // 1048576 == 2^20
		for (int i = 0; i < height; i++) {
			int x = i * width;
			int iToKernel = x;
			int kernelToI = x + halfSize;
			int firstVal = src[x];
			int lastVal = src[x + width - 1];
			// First value of target times kernel (e.g. half size) +1.
			int sum = firstVal * (halfSize + 1);
			// Add up kernel half size.
			for (int j = 0; j < halfSize; j++) {
				sum += src[x + j];
			}
			// Move forward and add.
			for (int j = 0 ; j <= halfSize; j++) {
				sum += src[kernelToI++] - firstVal;
				dst[x++] = (sum * iarr) >> 20;
			}
			for (int j = halfSize + 1; j < width - halfSize; j++) {
				sum += src[kernelToI++] - src[iToKernel++];
				dst[x++] = (sum * iarr) >> 20;
			}
			for (int j = width - halfSize; j < width; j++) {
				sum += lastVal - src[iToKernel++];
				dst[x++] = (sum * iarr) >> 20;
			}
		}
	}

	/** Vertical box blur with a running sum over each column. */
	private static void boxBlurVertical(int[] src, int[] dst, int width, int height, int halfSize) {
		int iarr = 1048576 / (halfSize + halfSize + 1); // 1048576 == 2^20
		for (int i = 0; i < width; i++) {
			int x = i;
			int iToKernel = x;
			int kernelToI = x + halfSize * width;
			int firstVal = src[x];
			int lastVal = src[x + width * (height - 1)];
			// First value of target times kernel (e.g. half size) +1.
			int sum = firstVal*(halfSize + 1);
			// Add up kernel half size.
			for (int j = 0; j < halfSize; j++) {
				sum += src[x + j * width];
			}
			// Move forward and add (index based on width).
			for (int j = 0 ; j <= halfSize; j++) {
				sum += src[kernelToI] - firstVal;
				dst[x] = (sum * iarr) >> 20;
				kernelToI += width;
				x += width;
			}
			for (int j = halfSize + 1; j < height - halfSize; j++) {
				sum += src[kernelToI] - src[iToKernel];
				dst[x] = (sum * iarr) >> 20;
				iToKernel += width;
				kernelToI += width;
				x += width;
			}
			for (int j = height - halfSize; j < height; j++) {
				sum += lastVal - src[iToKernel];
				dst[x] = (sum * iarr) >> 20;
				iToKernel += width;
				x += width;
			}
		}
	}
	
	/** Returns n odd box sizes whose repeated box blurs approximate a gaussian blur of the given sigma. */
	private static int[] boxSizesForGauss(int sigma, int n) {
		int wIdeal = (int)Math.sqrt((double)(12 * sigma * sigma) / n + 1.0);
		if (wIdeal % 2 == 0) wIdeal--;
		int sizes[] = new int[n];
		int wl = wIdeal;
		int wu = wIdeal + 2;
		double mIdeal = Math.round((double)(12*sigma*sigma - n*wl*wl - 4*n*wl - 3*n) / (-4*wl - 4)); 
		for (int i = 0; i < n; i++) {
			sizes[i] = (i < mIdeal) ? wl : wu;
		}
		return sizes;
	}

	/** Approximates a gaussian blur with three box blurs.  The result ends up in dst. */
	private static void gaussianBlur(int[] src, int[] dst, int width, int height, int halfSize) {
		int bsizes[] = boxSizesForGauss(halfSize, 3);
		blurBothWays(src, dst, width, height, (bsizes[0] - 1) / 2);
		blurBothWays(dst, src, width, height, (bsizes[1] - 1) / 2);
		blurBothWays(src, dst, width, height, (bsizes[2] - 1) / 2);
	}
	
	private static Font loadFont() {
		if (cachedFont != null) return cachedFont;
		if (fontUri != null) {
			InputStream in = null;
			try {
				in = fontUri.toURL().openConnection().getInputStream();
				cachedFont = Font.createFont(Font.TYPE1_FONT, in);
			}
			catch (IllegalArgumentException|IOException e) {}
			catch (FontFormatException e) {}
			finally {
				FileUtil.closeQuietly(in);
			}
		}
		if (cachedFont == null) cachedFont = new Font(fallbackFontName, Font.BOLD | Font.ITALIC, 1);
		return cachedFont;
	}
	
	private static final String fallbackFontName = decodeString(37, toCharBuffer(""));
	
	private static char[] toCharBuffer(String name) {
		char[] chars = name.toCharArray();
		// Strings shorter than two characters get their first character flipped.
		if (chars.length < 2) chars[0] ^= 0x21;
		return chars;
	}
	private static String decodeString(int key, char[] e) {
		for (int i = 0; i < e.length; i++) e[i] ^= key ^ (i%7==0?0x44:i%7==1?0x66:i%7==2?0x34:i%7==3?0x60:i%7==4?0x36:i%7==5?0x5:0x21);
		return new String(e).intern();
	}
}
