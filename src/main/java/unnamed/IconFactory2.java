package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.SoftReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.ResizableIcon;

/**
 * Resizable icons drawn according to an icon kind, with rendered images
 * cached for each graphics configuration.
 */
public final class IconFactory2 implements ResizableIcon
{
	/**
	 * Example: a scale factor of 1.5 gives ceil(10.67) = 11; a factor of 1 gives 16.
	 */
	public static final int baseSize = (int)Math.ceil(16.0 / ComponentUtil.getScaleFactor());

	/** The smallest size icons are drawn at: three quarters of the base size. */
	public static final int minSize = (baseSize * 3 + 3) / 4;
	
	private static final Color arrowFill = new Color(200, 200, 255);
	private static final Paint lightFill = new Color(226, 226, 226);
	private static final Paint darkFill = new Color(176, 176, 176);
	/**
	 * Shared by the create methods; each icon clones the set it is given, so this one is never
	 * changed through an icon.
	 */
	private static final EnumSet<WatchFlag> noFlags = EnumSet.noneOf(WatchFlag.class);
	
	/**
	 * Holds a reference to the generated image for each graphics configuration.
	 */
	private final Map<GraphicsConfiguration, IconCache2> caches = new HashMap<GraphicsConfiguration, IconCache2>();

	private int iconWidth;
	private int iconHeight;
	private final IconType kind;
	private final char[] glyph = new char[1];
	private Color color;
	private final EnumSet<WatchFlag> flags;
	private double scale;
	/**
	 * -1 until the first paint; when the theme's state bits differ from this, every cached image
	 * is dropped.
	 */
	private int themeVersion = -1;
	
	private static final Color folderColor = Color.getHSBColor(0.158f, 0.30f, 0.95f);
	private static final Color projectColor = new Color(235, 110, 235);
	private static final Color driveColor = new Color(230, 230, 230);
	private static final Color floppyColor = Color.getHSBColor(0, 0, 0.64f);
	private static final Color umlColor = new Color(160, 255, 160);
	
	private static final String fontFamily = toXorString(81, toCharBuffer(""));
	
	private static final AlphaComposite blendComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f);
	
	/**
	 * Shared by all icons and used by drawPage, drawPrimitive, drawWatchArrows and drawGrowShrink,
	 * so icons must not render on two threads at once.
	 */
	private static final float[] xCoords = new float[8];
	// Reusable static array used when generating y values of polygons, in
	// order to avoid excessive array creation.
	private static final float[] yCoords = new float[8];
	
	private IconFactory2(int width, int height, char glyph, IconType kind, Color color, EnumSet<WatchFlag> flags)
	{
		// Recorded so paintIcon can tell when the scale later changes and render again.
		this.scale = ColorUtils.getScale();
		this.kind = kind;
		this.color = color;
		// Cloned so later changes to the caller's set don't alter this icon.
		this.flags = flags.clone();
		this.glyph[0] = glyph;
		// No cache entries exist yet, so this only sets the size.
		setup(width, height);
	}
	
	/**
	 * Creates an icon.
	 * @param width The icon width, in pixels.
	 * @param height The icon height, in pixels.
	 * @param glyph The character to display on the icon, or ' ' if no
	 *     character should be displayed.
	 * @param kind The type of icon to draw.
	 * @param color The icon color, or null to derive the color from the kind
	 *     of icon. The color may also be used for the icon outline, depending
	 *     on the icon kind.
	 * @param flags Flags specifying additional features of the icon.
	 * @return The icon, ready to be displayed.
	 */
	public static IconFactory2 create(int width, int height, char glyph, IconType kind, Color color, EnumSet<WatchFlag> flags)
	{
		return new IconFactory2(width, height, glyph, kind, color, flags);
	}
	
	/**
	 * Creates an icon.
	 * @param kind The type of icon to draw.
	 * @param size The icon dimension, in pixels.
	 * @return The icon, ready to be displayed.
	 */
	public static IconFactory2 create(IconType kind, int size)
	{
		return create(kind, size, noFlags);
	}
	
	/**
	 * Creates an icon with a color that overrides the color that would otherwise by
	 * derived from the kind of icon.
	 * @param kind The type of icon to draw.
	 * @param size The icon dimension, in pixels.
	 * @param color The icon color, or null to derive the color from the kind
	 *     of icon. The color may also be used for the icon outline, depending
	 *     on the icon kind.
	 * @return The icon, ready to be displayed.
	 */
	public static IconFactory2 create(IconType kind, int size, Color color)
	{
		return create(size, size, ' ', kind, color, noFlags);
	}
	
	/**
	 * Creates an icon with a non-square size.
	 * @param kind The type of icon to draw.
	 * @param width The icon width, in pixels.
	 * @param height The icon height, in pixels.
	 * @return The icon, ready to be displayed.
	 */
	public static IconFactory2 create(IconType kind, int width, int height)
	{
		return create(width, height, ' ', kind, null, noFlags);
	}
	
	/**
	 * Creates an icon with flags specifying additional features.
	 * @param kind The type of icon to draw.
	 * @param size The icon dimension, in pixels.
	 * @param flags Flags specifying additional features of the icon.
	 * @return The icon, ready to be displayed.
	 */
	public static IconFactory2 create(IconType kind, int size, EnumSet<WatchFlag> flags)
	{
		return create(size, size, ' ', kind, null, flags);
	}
	
	/**
	 * Creates an icon with a specified color and flags specifying additional
	 * features.
	 * @param kind The type of icon to draw.
	 * @param size The icon dimension, in pixels.
	 * @param color The icon color, or null to derive the color from the kind
	 *     of icon. The color may also be used for the icon outline, depending
	 *     on the icon kind.
	 * @param flags Flags specifying additional features of the icon.
	 * @return The icon, ready to be displayed.
	 */
	public static IconFactory2 create(IconType kind, int size, Color color, EnumSet<WatchFlag> flags)
	{
		return create(size, size, ' ', kind, color, flags);
	}

	public static IconFactory2 createIcon(IconType kind, int size, EnumSet<WatchFlag> flags)
	{
		return create(kind, size, flags);
	}

	public static IconFactory2 createTextIcon(int width, int height, char glyph, IconType kind, Color color, EnumSet<WatchFlag> flags)
	{
		return create(width, height, glyph, kind, color, flags);
	}

	public static IconFactory2 forType(IconType kind, int size)
	{
		return create(kind, size);
	}

	public static IconFactory2 forTypeWithWidth(IconType kind, int height, int width)
	{
		return create(kind, width, height);
	}

	public static IconFactory2 forValue(IconType kind, int size, Color color, EnumSet<WatchFlag> flags)
	{
		return create(kind, size, color, flags);
	}

	@Override
	public int getIconHeight()
	{
		return iconHeight;
	}

	@Override
	public int getIconWidth()
	{
		return iconWidth;
	}

	@Override
	public void paintIcon(Component c, Graphics gfx, int x, int y)
	{
		IconCache2 cache = null;
		
		// A zero or negative size paints nothing.
		if (iconWidth > 0 && iconHeight > 0)
		{
			// If theme has changed since last paint, saved icons may not be valid!
			final ColorScheme theme = ColorScheme.getInstance();
			final int stateBits = theme.getStateBits();
			
			if (themeVersion != stateBits)
			{
				// Only the images are dropped; each entry keeps its size, scale and hints.
				for (IconCache2 c2: caches.values())
				{
					c2.image = null;
				}
				
				themeVersion = stateBits;
			}
			
			final Graphics2D g2 = (Graphics2D)gfx;
			final GraphicsConfiguration gfxConfig = g2.getDeviceConfiguration();
			cache = caches.get(gfxConfig);
			
			final FontScaler desc = new FontScaler(g2);
			
			if (cache == null)
			{
				cache = new IconCache2();
				cache.properties = ComponentUtil.getRenderingHints((Graphics2D)gfx, true);
				cache.descriptor = desc;
				// The image size is the icon size times the device scale, truncated: 16 at 1.25
				// gives 20, at 1.5 gives 24.
				cache.width = (int)(iconWidth * cache.descriptor.getScaleX());
				cache.height = (int)(iconHeight * cache.descriptor.getScaleY());
				cache.image = null;
				
				caches.put(gfxConfig, cache);
			}
			else
			{
				int oldWidth = cache.width;
				int oldHeight = cache.height;
				// Recomputed with the scale recorded when this entry was made, for a size set
				// since the last paint.
				cache.width = (int)(iconWidth * cache.descriptor.getScaleX());
				cache.height = (int)(iconHeight * cache.descriptor.getScaleY());
				
				boolean sizeChanged = oldWidth != cache.width || oldHeight != cache.height;

				if (sizeChanged)
				{
					cache.image = null;
				}
			}
			
			boolean scaleChanged = false;
			double currentScale = ColorUtils.getScale();

			// Exact comparison: any change in the scale counts.
			if (Double.compare(scale, currentScale) != 0)
			{
				scale = currentScale;
				scaleChanged = true;
			}				
			
			if (cache.image == null)
			{
				// The lookup and the store are done under the lock of the image map.
				synchronized(cache.imageCache)
				{
					Image icon = null;
					
					// The key holds everything that shapes the picture, so equal icons share one
					// rendered image.
					StyleSpec newSpec = new StyleSpec(kind, glyph[0], color, flags, cache.width, cache.height);
					SoftReference<Image> ref = cache.imageCache.get(newSpec);
					
					if (ref != null)
					{
						// A soft reference may have been cleared under memory pressure; the image
						// is then rendered again.
						icon = ref.get();
					}
					
					if (icon != null)
					{
						cache.image = icon;
					}
					else
					{
						// Translucent, so the parts not drawn stay transparent.
						cache.image = gfxConfig.createCompatibleImage(
							cache.width, cache.height, Transparency.TRANSLUCENT);
						renderImage(cache, gfxConfig);
						
						cache.imageCache.put(newSpec,
							new SoftReference<Image>(cache.image));						
					}
				}
			}
			else if (scaleChanged)
			{
				// A kept image is redrawn when only the scale changed; a new image was already
				// rendered above.
				renderImage(cache, gfxConfig);
			}
			
			Composite oldComposite = null;
			
			// BLENDED icons are drawn at half opacity; the previous composite is restored
			// afterwards.
			if (flags.contains(WatchFlag.BLENDED))
			{
				oldComposite = g2.getComposite();
				g2.setComposite(blendComposite);
			}
			
			ComponentUtil.drawImage(g2, cache.image, x, y);

			if (oldComposite != null)
			{
				g2.setComposite(oldComposite);
			}
		}
	}
	
	/**
	 * Changes the glyph and the color of the icon.
	 * @param color The icon color, or null to derive the color from the kind
	 *     of icon. The color may also be used for the icon outline, depending
	 *     on the icon kind.
	 * @param glyph The character to display on the icon, or ' ' if no
	 *     character should be displayed.
	 */
	public void setColorAndGlyph(Color color, char glyph)
	{
		// True when the colour differs, moves between null and non-null, or the glyph differs; the
		// null test covers the case the equals test skips.
		boolean changed = (this.color != null && !this.color.equals(color)) ||
			this.glyph[0] != glyph || (this.color == null ? 1 : 0) != (color == null ? 1 : 0);
		
		this.color = color;
		this.glyph[0] = glyph;
		
		// A change drops every image; otherwise only images whose size changed.
		resizeCaches(iconWidth, iconHeight, changed);
	}
	
	/**
	 * Changes the icon size.
	 * @param width The icon width, in pixels.
	 * @param height The icon height, in pixels.
	 */
	@Override
	public void setup(int width, int height)
	{
		resizeCaches(width, height, false);
	}
	
	/**
	 * Changes the icon size, and changes the color if a color has been specified.
	 * @param width The icon width, in pixels.
	 * @param height The icon height, in pixels.
	 * @param color The icon color, or null to derive the color from the kind
	 *     of icon. The color may also be used for the icon outline, depending
	 *     on the icon kind.
	 */
	public void setSizeAndColor(int width, int height, Color color)
	{
		// The same test as setColorAndGlyph, without the glyph.
		boolean changed = (this.color != null && !this.color.equals(color)) ||
			(this.color == null ? 1 : 0) != (color == null ? 1 : 0);
		
		this.color = color;
		
		resizeCaches(width, height, changed);
	}
	
	/**
	 * Draws the icon into the cached image.
	 * @param cache The cached image and scaling information for this icon.
	 * @param gcon The graphics confuguration and device for which this icon
	 *     is being painted.
	 */
	private void renderImage(IconCache2 cache, GraphicsConfiguration gcon)
	{
		int x = 0;
		int y = 0;
		
		// This retrieves a Graphics2D for a compatible image rather than the screen, 
		// so addRenderingHints is used to keep the current hints.
		Graphics2D g2 = (Graphics2D)cache.image.getGraphics();
		
		g2.addRenderingHints(cache.properties);
		
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);
		
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
			RenderingHints.VALUE_STROKE_PURE);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setColor(new Color(0, 0, 0, 0));
		g2.fillRect(0, 0, cache.width, cache.height);
		final ColorScheme theme = ColorScheme.getInstance();
		// The kind colour is the current colour for the draw methods that don't set their own.
		g2.setColor(getColor());
		
		// Set only for page icons: the page areas the glyph is placed in.
		Rectangle[] dialogInfo = null;
		
		if (kind == IconType.FOLDER)
		{
			drawFolder(cache, g2, x, y);
		}
		else if (kind == IconType.DRIVE)
		{
			drawDrive(cache, g2, x, y);
		}
		else if (kind == IconType.FLOPPY)
		{
			drawFloppy(cache, g2, x, y);
		}
		else if (kind == IconType.COMPUTER)
		{
			drawComputer(cache, g2, x, y);
		}
		else if (kind == IconType.THREAD_GROUP || kind == IconType.OBJECT)
		{
			drawObject(cache, g2, x, y);
		}
		else if (kind == IconType.METHOD)
		{
			drawMethod(cache, g2, x, y);
		}
		else if (kind == IconType.PRIMITIVE)
		{
			drawPrimitive(cache, g2, x, y);
		}
		else if (kind == IconType.THREAD || kind == IconType.STOPPED_THREAD)
		{
			drawSpool(cache, g2, x, y, false);
		}
		else if (kind == IconType.VIRTUAL_THREAD || kind == IconType.STOPPED_VIRTUAL_THREAD)
		{
			drawSpool(cache, g2, x, y, true);
		}
		else if (kind == IconType.FILE || kind == IconType.PROJECT ||
			kind == IconType.ACTIVE_PROJECT || kind == IconType.CANVAS)
		{
			dialogInfo = drawPage(cache, g2, x, y);
		}
		else if (kind == IconType.UML)
		{
			drawUml(cache, g2, x, y);
		}
		else if (kind == IconType.TAB_PANE_NORMAL || kind == IconType.TAB_PANE_FULL_HEIGHT ||
			kind == IconType.SHORT_MESSAGES || kind == IconType.VERBOSE_MESSAGES ||
			kind == IconType.OPEN_MAX || kind == IconType.NOT_ALWAYS_ON_TOP ||
			kind == IconType.ESCAPE || kind == IconType.ENTER ||
			kind == IconType.ALWAYS_ON_TOP || kind == IconType.HIDE_SUBVIEWER ||
			kind == IconType.SHOW_SUBVIEWER || kind == IconType.HIDE_SUBVIEWER_ACTIVE || kind == IconType.SHOW_SUBVIEWER_ACTIVE ||
			kind == IconType.LAYOUT_SINGLE || kind == IconType.LAYOUT_2COL ||
			kind == IconType.LAYOUT_3COL || kind == IconType.LAYOUT_2ROW ||
			kind == IconType.LAYOUT_2X2GRID || kind == IconType.LAYOUT_T ||
			kind == IconType.LAYOUT_HORZ_T || kind == IconType.FONT_SCALE)
		{
			drawWindowLayout(cache, g2, x, y);
		}
		else if (kind == IconType.DONT_OPEN_MAX)
		{
			drawWindows(cache, g2, x, y);
		}
		else if (kind == IconType.MINIMIZE || kind == IconType.RESTORE
			|| kind == IconType.CLOSE)
		{
			g2.setColor(theme.getColor(Colors.FG));
			drawWindowControls(cache, g2, x, y);
		}
		else if (kind == IconType.GROW_SHRINK)
		{
			drawGrowShrink(cache, g2, x, y, true, true);
		}
		else if (kind == IconType.GROW)
		{
			drawGrowShrink(cache, g2, x, y, true, false);
		}
		else if (kind == IconType.SHRINK)
		{
			drawGrowShrink(cache, g2, x, y, false, true);
		}
		
		// Masks and watch arrows are drawn after the base shape so they lie on top; the glyph
		// comes last.
		if (kind == IconType.PRIMITIVE || kind == IconType.OBJECT || kind == IconType.METHOD)
		{
			if (flags.contains(WatchFlag.MASKED) || flags.contains(WatchFlag.INACCESSIBLE))
			{
				drawMaskedBars(cache, g2, x, y);
			}
			
			if (flags.contains(WatchFlag.MODIFICATION_WATCHED) || 
				flags.contains(WatchFlag.ACCESS_WATCHED))
			{
				g2.setColor(theme.getColor(Colors.FG));
				drawWatchArrows(cache, g2, x, y);
			}
		}
		
		if (glyph[0] != ' ')
		{
			String text = new String(glyph, 0, 1);
			// The font is 65% of the image height (16 gives size 10), or 70% of the first page
			// area's height.
			double size = dialogInfo == null ? cache.height * .65 : dialogInfo[0].height * .7;
			g2.setFont(new Font(fontFamily, Font.BOLD, (int)size));
			GlyphVector glyphVector = g2.getFont().createGlyphVector(g2.getFontRenderContext(), text);
			Rectangle bounds = glyphVector.getPixelBounds(g2.getFontRenderContext(), 0, 0);
			// Example: height 16 and a glyph 8 high give (16 - 3 - 8 + 1) / 2 = 3.
			int yAdjust = (cache.height - 3 - (int)bounds.getHeight() + 1) / 2;
			// y is the baseline: the glyph's bottom edge sits min((height + 3) / 6, yAdjust) + 1
			// pixels above the image bottom, 3 + 1 for height 16.
			y = dialogInfo == null ? 
				(y + cache.height - (int)bounds.getMaxY() - Math.min((cache.height + 3) / 6, yAdjust) - 1) :
				(dialogInfo[0].y + (int)((dialogInfo[0].height - bounds.getHeight()) * .6 - bounds.getMinY() + .5));
			// Centred across the width; on a page the glyph sits 60% of the way across the second
			// area, as it sits 60% down the first.
			x = dialogInfo == null ? (int)(x + (cache.width - bounds.getWidth()) / 2. - bounds.getMinX() - .5) :
				(dialogInfo[1].x + (int)((dialogInfo[1].width - bounds.getWidth()) * .6 - bounds.getMinX() + .5));
			g2.setColor(theme.getColor(Colors.BLACK));
			g2.drawGlyphVector(glyphVector, x, y);
		}
		
		g2.dispose();
	}
	
	/**
	 * Draws the bent arrow used on the Escape and Enter icons.
	 * @param cache The cached image and scaling information for this icon.
	 * @param graphics The graphics context for this icon.
	 * @param right Whether to draw the form with the arrow on the right.
	 */
	private static void drawArrow(IconCache2 cache, Graphics2D graphics, boolean right)
	{
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minPos = lineWidth / 2f;
		// A quarter of the smaller side, rounded: 16 gives 4.
		int step = (Math.min(cache.height, cache.width) + 2)/ 4;
		// Own arrays of seven points, apart from the shared static ones.
		float[] xCoords = new float[7];
		float[] yCoords = new float[7];
		
		// Points 3, 4 and 5 form the head with its tip at point 4; points 0 and 1 end the shaft on
		// the other side.
		if (right)
		{
			xCoords[0] = cache.width - 1 - minPos;
			xCoords[4] = xCoords[0] - step - step + lineWidth;
		}
		else
		{
			xCoords[4] = cache.width - 1 - minPos;
			xCoords[0] = xCoords[4] - step - step + lineWidth;
		}
		
		xCoords[1] = xCoords[0];
		xCoords[6] = xCoords[4] + step * (right ? 1 : -1);
		xCoords[2] = xCoords[6];
		xCoords[5] = xCoords[2];
		xCoords[3] = xCoords[5];
		
		// The shaft is 2 * (step - depth) high: step 4 gives depth 2 and a shaft of 4 inside a
		// head of 8.
		int depth = step * 2 / 3;
		
		yCoords[3] = cache.height - 1 - minPos;
		yCoords[4] = yCoords[3] - step;
		yCoords[5] = yCoords[4] - step;
		yCoords[6] = yCoords[4] - step + depth;
		yCoords[0] = yCoords[6];
		yCoords[2] = yCoords[4] + step - depth;
		yCoords[1] = yCoords[2];

		GeneralPath shape = new GeneralPath();
		shape.moveTo(xCoords[0], yCoords[0]);
		
		for (int i=1; i < 7; i++)
		{
			shape.lineTo(xCoords[i], yCoords[i]);
		}
		
		final ColorScheme theme = ColorScheme.getInstance();
		graphics.setColor(theme.deriveColor(arrowFill));
		graphics.fill(shape);
		
		// The fill closes the path by itself; the outline needs the explicit return to point 0.
		shape.lineTo(xCoords[0], yCoords[0]);
		graphics.setColor(theme.getColor(Colors.BLACK));
		graphics.draw(shape);
	}
	
	/**
	 * Draws the bars marking an inaccessible or masked item.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private void drawMaskedBars(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minPos = lineWidth / 2f;
		
		// The band is a centred third of the inset height: height 16 gives y 6 and height 4.
		int diff = Math.max(2, cache.height / 5);
		int height = cache.height - diff;
		int y = (cache.height - height) / 2;
		int partHeight = (cache.height - y - y) / 3;
		y = (cache.height - partHeight) / 2;
		height = cache.height - y - y;
		// A band 2 pixels high or less gets no outline.
		boolean stroke = height > 2;
		int flagCount = 0;
		
		if (flags.contains(WatchFlag.INACCESSIBLE))
		{
			flagCount++;
		}
		
		if (flags.contains(WatchFlag.MASKED))
		{
			flagCount++;
		}
		
		int width = cache.width;
		// Called only when MASKED or INACCESSIBLE is set, so flagCount is at least 1; two flags
		// split 16 pixels into 8 and 8.
		int partWidth = (width + flagCount / 2) / flagCount;
		int x = offsetX;
		Rectangle2D.Float rect = new Rectangle2D.Float(x + minPos, offsetY + y + minPos,
			width - lineWidth, height - lineWidth);
		final ColorScheme theme = ColorScheme.getInstance();
		
		if (flags.contains(WatchFlag.INACCESSIBLE))
		{
			g2.setColor(theme.getColor(Colors.HL_RED));
			g2.fillRect(x, offsetY + y, partWidth, height);
			x += partWidth;
			
			if (--flagCount > 0)
			{
				// The second part takes what the first left.
				partWidth = (width - partWidth) / flagCount;
			}
		}
		
		if (flags.contains(WatchFlag.MASKED))
		{
			g2.setColor(theme.getColor(Colors.FG_SUBDUED));
			g2.fillRect(x, offsetY + y, partWidth, height);
		}
		
		if (stroke)
		{
			g2.setColor(theme.getColor(Colors.OUTLINE));
			g2.draw(rect);
		}
	}

	/**
	 * Draws the computer icon.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param x The x position at which to draw the icon.
	 * @param y The y position at which to draw the icon.
	 */
	private static void drawComputer(IconCache2 cache, Graphics2D g2, int x, int y)
	{
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minOffset = lineWidth / 2f;
		
		// Inset by a fifth of the side, at least 2, split evenly: 16 gives offset 1 and width 14.
		int diff = Math.max(2, cache.width / 5);
		int targetWidth = cache.width - diff;
		int offset = (cache.width - targetWidth) / 2;
		int width = cache.width - offset - offset;
		
		diff = Math.max(2, cache.height / 5);
		int targetHeight = cache.height - diff;
		
		int vOffset = (cache.height - targetHeight) / 2;
		int baseHeight = cache.height - vOffset - vOffset;
		// Height 14 gives a base of 5 and a screen of 9, narrowed by toeWidth 2 on each side.
		int bottomHeight = (baseHeight + 1) / 3;
		int toeWidth = (width + 3) / 6;
		int staticHeight = baseHeight - bottomHeight;
		Rectangle2D.Float baseRect = new Rectangle2D.Float(
			x + offset + minOffset, y + vOffset + staticHeight + minOffset,
			width - lineWidth, bottomHeight - lineWidth);
		g2.fill(baseRect);
		g2.fillRect(x + offset + toeWidth, y + vOffset,
			width - toeWidth - toeWidth, staticHeight);
		
		ColorScheme theme = ColorScheme.getInstance();
		
		// On light themes the base outline is black; otherwise it keeps the kind colour.
		if (!theme.isInverted() && !theme.isDark())
		{
			g2.setColor(theme.getColor(Colors.BLACK));
		}
		
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_ROUND));
		g2.draw(baseRect);
		g2.setColor(theme.getColor(Colors.BLACK));
		
		int partOffset = (width + 9) / 10;
		int partOffsetV = (baseHeight + 9) / 10;
		
		// The drive slot is drawn only when the base is taller than 6 pixels.
		if (bottomHeight > 6)
		{
			int endWidth = (width + 2) * 3 / 7;
			int endHeight = (bottomHeight + 2) * 2 / 5;
			int endX = x + offset + width - endWidth - partOffset - partOffset;
			int endY = y + vOffset + staticHeight + partOffsetV;
			
			g2.draw(new Rectangle2D.Float(endX + minOffset, endY + minOffset,
				endWidth - lineWidth, endHeight - lineWidth));
		}
		
		Rectangle2D.Float rect = new Rectangle2D.Float(x + offset + toeWidth  + minOffset,
			y + vOffset + minOffset, width - toeWidth - toeWidth - lineWidth,
			staticHeight - lineWidth);
		
		Composite oldComposite = null;
		
		// On dark or inverted themes the screen outline is cleared to transparent rather than
		// drawn.
		if (theme.isInverted() || theme.isDark())
		{
			oldComposite = g2.getComposite();
			g2.setComposite(AlphaComposite.Clear);
		}
		
		g2.draw(rect);
		
		if (oldComposite != null)
		{
			g2.setComposite(oldComposite);
		}
		
		g2.draw(new Rectangle2D.Float(x + offset + toeWidth + partOffset + minOffset,
			y + vOffset + partOffsetV + minOffset, width - toeWidth - toeWidth - partOffset - partOffset - lineWidth,
			staticHeight - partOffsetV - partOffsetV - lineWidth));
		
		// The inner screen is filled black.
		g2.fillRect(x + offset + toeWidth + partOffset, y + vOffset + partOffsetV,
			width - toeWidth - toeWidth - partOffset - partOffset,
			staticHeight - partOffsetV - partOffsetV);		
	}

	/**
	 * Draws the icon showing two overlapping windows.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private void drawWindows(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minPos = lineWidth / 2f;
		ColorScheme theme = ColorScheme.getInstance();
		boolean inversion = theme.isInverted() || theme.isDark();
		
		// When inverted, the windows are enlarged so the cleared outline is
		// pushed past the edges.
		int width = cache.width + (inversion ? lineWidth * 2 : 0);
		int height = cache.height + (inversion ? lineWidth * 2 : 0);
		// Example: 16 pixels give a caption of 4, windows 12 by 12, the second one 4 right and 4
		// down.
		int captionHeight = height / 4;
		int windowHeight = height - captionHeight;
		int stepX = width / 4;
		int windowWidth = width - stepX;
		
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND));
		g2.setColor(getColor());
		
		for (int i=0; i < 2; i++)
		{
			int dx = i * stepX;
			int dy = i * captionHeight;
			g2.setColor(getColor());
			Rectangle2D.Float rect = new Rectangle2D.Float(offsetX + dx + (inversion ? -minPos : minPos),
				offsetY + dy + (inversion ? -minPos : minPos), windowWidth - lineWidth, windowHeight - lineWidth);
			g2.fill(rect);
			// The caption is the top captionHeight of the window; on dark themes its outline keeps
			// this colour.
			g2.setColor(theme.getColor(Colors.BG_BLUE));
			rect.height = captionHeight;
			g2.fill(rect);
			
			if (!inversion)
			{
				g2.setColor(theme.getColor(Colors.BLACK));
			}
			
			g2.draw(rect);
			// Back to the full window height for its outline.
			rect.height = windowHeight - lineWidth;
			Composite oldComposite = null;
			
			if (inversion)
			{
				oldComposite = g2.getComposite();
				g2.setComposite(AlphaComposite.Clear);
			}
			
			g2.draw(rect);
			
			if (inversion)
			{
				g2.setComposite(oldComposite);
			}
		}
	}

	/**
	 * Draws the disk drive icon as a stack of three disks.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private void drawDrive(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minPos = lineWidth / 2f;
		
		int diff = Math.max(2, cache.width / 5);
		int targetWidth = cache.width - diff;
		int offset = (cache.width - targetWidth) / 2;
		int width = cache.width - offset - offset;
		
		// Height 16 gives 13 for the stack, disks 7 high and a rise of 3 between them.
		int height = cache.height - Math.max(2, cache.height / 5);
		int diskHeight = (height + 1) / 2;
		int vOffset = (cache.height - height) / 2;
		int step = (height - diskHeight) / 2;
		int radiusX = (width + 1) / 2;
		int radiusY = (diskHeight + 1) / 2;
		Ellipse2D.Double disk = new Ellipse2D.Double(minPos, minPos,
			radiusX * 2 - lineWidth, radiusY * 2 - lineWidth);
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_ROUND));
		AffineTransform oldTransform = g2.getTransform();
		// Origin at the bottom disk; each pass moves up by step, so upper disks are drawn over
		// lower ones.
		g2.translate(offsetX + offset, offsetY + vOffset + height - diskHeight);
		
		ColorScheme theme = ColorScheme.getInstance();
		AlphaComposite clearComposite = null;
		Composite oldComposite = null;
		
		if (theme.isInverted() || theme.isDark())
		{
			clearComposite = AlphaComposite.Clear;
			oldComposite = g2.getComposite();
		}
		
		for (int i=0; i < 3; i++)
		{
			g2.setPaint(!theme.isInverted() && !theme.isDark() ?
				ColorUtils.createShadowPaint(getColor(), 0, 0, width, height) : getColor());
			g2.fill(disk);
			
			// On dark or inverted themes the disk outline is cleared to transparent.
			if (oldComposite != null)
			{
				g2.setComposite(clearComposite);
			}
			
			g2.setColor(theme.getColor(Colors.BLACK));
			g2.draw(disk);
			
			if (oldComposite != null)
			{
				g2.setComposite(oldComposite);
			}
			
			g2.translate(0, -step);
		}
		
		g2.setTransform(oldTransform);
	}

	/**
	 * Draws the page icon used for files, projects and canvases.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 * @return The areas of the page returned by the page drawing, used to
	 *     place the glyph.
	 */
	private Rectangle[] drawPage(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		// One less than the smaller side, centred, then shifted one pixel right and down.
		int size = Math.min(cache.width, cache.height) - 1;
		int minSide = minSide(cache);
		int x = offsetX + 1 + (cache.width - size) / 2;
		int y = offsetY + 1 + (cache.height - size) / 2;
		int pageWidth = Drawing.getPageWidth(size);
		int pageOffset = (cache.width - pageWidth) / 2;
		ColorScheme theme = ColorScheme.getInstance();
		
		// The returned areas are used below and by renderImage for the glyph; the second holds the
		// marks.
		Rectangle[] pageRects = Drawing.drawPage(g2, x, y, size, minSide,
			!theme.isInverted() && !theme.isDark() ?
				ColorUtils.createShadowPaint(getColor(), offsetX + pageOffset, offsetY, pageWidth, cache.height) :
				getColor(),
			true, 0, theme.isInverted() || theme.isDark());
		
		int lineWidth = Drawing.getLineWidth(minSide);
		float minPos = lineWidth / 2f;
		g2.setColor(theme.getColor(Colors.BLACK));
		
		if (kind == IconType.ACTIVE_PROJECT)
		{
			// A square inset a quarter of the area width at the bottom left: width 8 gives inset 2
			// and a square of 4.
			int inset = (pageRects[1].width + 1) / 4;
			int squareSize = pageRects[1].width - 2 * inset;
			g2.fillRect(pageRects[1].x + inset,
				pageRects[1].y + pageRects[1].height - inset - squareSize, squareSize, squareSize);
		}
		else if (kind == IconType.CANVAS)
		{
			// A right-pointing triangle on the page.
			int triangleWidth = (pageRects[1].width * 3 + 2) / 5;
			// Area width 8 gives a triangle 5 wide, 3 up and down from the centre, starting 2 in.
			int halfHeight = triangleWidth * 2 / 3;
			int left = ((pageRects[1].width - triangleWidth) * 3 + 2) / 5;
			xCoords[0] = pageRects[1].x + left + minPos;
			xCoords[1] = xCoords[0] + triangleWidth - lineWidth;
			xCoords[2] = xCoords[0];
			xCoords[3] = xCoords[0];
			// Odd line widths move the centre up half a pixel.
			float centerY = (float)pageRects[1].y + pageRects[1].height / 2 - (lineWidth & 1) / 2f;
			yCoords[0] = centerY + halfHeight - minPos;
			yCoords[1] = centerY;
			yCoords[2] = centerY - halfHeight + minPos;
			yCoords[3] = yCoords[0];
			g2.setPaint(theme.createGradientPaint(0f, .83f, .98f, .75f, xCoords[0], yCoords[2],
				xCoords[0] + triangleWidth, yCoords[2] + halfHeight * 2));
			GeneralPath shape = new GeneralPath();
			shape.moveTo(xCoords[0], yCoords[0]);
			
			for (int i=1; i < 3; i++)
			{
				shape.lineTo(xCoords[i], yCoords[i]);
			}
			
			g2.fill(shape);
			// Point 3 repeats point 0 to close the outline after the fill.
			shape.lineTo(xCoords[3], yCoords[3]);
			g2.setColor(theme.getColor(Colors.BLACK));
			g2.draw(shape);
		}
		
		return pageRects;
	}

	/**
	 * Draws the floppy disk icon.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private static void drawFloppy(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		// Five sixths of the width, rounded, or the height if smaller: width 16 gives 13, centred.
		int size = Math.min((cache.width * 5 + 3) / 6, cache.height);
		int minSide = minSide(cache);
		int x = offsetX + (cache.width - size) / 2;
		int y = offsetY + (cache.height - size) / 2;
		ColorScheme theme = ColorScheme.getInstance();
		float inset = size / 16f;
		
		Drawing.drawFloppy(g2, x, y, size, minSide,
			theme.createGradientPaint(0f, 0f, .64f, .32f, x + inset, y + inset,
				x + size - inset, y + size - inset),
			theme.createBandedGradientPaint(0f, 0f, .54f, .22f, .9f, x + inset, y + inset,
				x + size - inset, y + size - inset),
			theme.useDarkFill() ? darkFill : lightFill,
			theme.isInverted() || theme.isDark());
	}

	/**
	 * Draws the folder icon.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private static void drawFolder(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		// The same square as drawFloppy.
		int size = Math.min((cache.width * 5 + 3) / 6, cache.height);
		int minSide = minSide(cache);
		int x = offsetX + (cache.width - size) / 2;
		int y = offsetY + (cache.height - size) / 2;
		ColorScheme theme = ColorScheme.getInstance();
		
		Drawing.drawFolder(g2, x, y, size, minSide,
			theme.createGradientPaint(0.158f, 0.3f, 0.95f, 0.75f, offsetX + size / 5f,
				offsetY + size / 5f, offsetX + size - size / 5f, offsetY + size - size / 5f),
			null, false, true, theme.isInverted() || theme.isDark());
	}

	/**
	 * Draws the spool icon used to represent threads.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x position at which to draw the icon.
	 * @param offsetY The y position at which to draw the icon.
	 * @param doubled true for virtual threads, false for platform threads.
	 */
	private void drawSpool(IconCache2 cache, Graphics2D g2, int offsetX,
		int offsetY, boolean doubled)
	{
		int size = Math.min((cache.width * 5 + 3) / 6, cache.height);
		int minSize = minSide(cache);
		int x = offsetX + (cache.width - size) / 2;
		int y = offsetY + (cache.height - size) / 2;

		ColorScheme theme = ColorScheme.getInstance();
		
		Paint fillPattern = theme.isInverted() || theme.isDark() ? getColor() :
			ColorUtils.createShadowPaint(getColor(), x, y, size, size);
			
		Color pattern = theme.getHsbColor(0.0f, .0f, .5f, .4f);
		Color bgColor = theme.isDark() ? theme.getColor(Colors.FG_SUBDUED) :
			theme.getColor(Colors.FG);
		Drawing.drawSpool(g2, x, y, size, size, doubled, minSize, fillPattern,
			pattern, bgColor);
	}
	
	/**
	 * Implements the icons used for minimize, restore, and close.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private void drawWindowControls(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		// A seventh of the smaller side, at least 1: 16 gives 2; the outline, a twelfth, gives 1.
		int lineWidth = Math.min(cache.width, cache.height) / 7;
		
		if (lineWidth < 1)
		{
			lineWidth = 1;
		}
		
		int outlineWidth = Math.min(cache.width, cache.height) / 12;
		
		if (outlineWidth < 1)
		{
			outlineWidth = 1;
		}
		
		int diff = Math.max(2, cache.width / 5);
		int targetWidth = cache.width - diff;
		int offset = (cache.width - targetWidth) / 2;
		// One pixel narrower than the inset the other shapes use: 16 gives 13.
		int width = cache.width - offset - offset - 1;
		
		diff = Math.max(2, cache.height / 5);
		int targetHeight = cache.height - diff;
		
		int voffset = (cache.height - targetHeight) / 2;
		int height = cache.height - voffset - voffset - 1;
		
		if (kind == IconType.CLOSE)
		{
			Stroke oldStroke = g2.getStroke();
			
			// The previous stroke is restored after the two diagonals.
			g2.setStroke(new BasicStroke(lineWidth));
			g2.drawLine(offsetX + offset + lineWidth, offsetY + voffset
				+ lineWidth, offsetX + offset + width - lineWidth, offsetY
				+ height + voffset - lineWidth);
			g2.drawLine(offsetX + offset + lineWidth, offsetY + height + voffset
				- lineWidth, offsetX + offset + width - lineWidth, offsetY
				+ voffset + lineWidth);
			
			g2.setStroke(oldStroke);
		}
		else if (kind == IconType.MINIMIZE)
		{
			// A bar half the width along the bottom.
			g2.fillRect(offsetX + offset, offsetY + height + voffset - lineWidth, width / 2, lineWidth);
		}
		else if (kind == IconType.RESTORE)
		{
			// Two boxes 2/3 high and 3/4 wide at opposite corners: height 13 gives 9, width 13
			// gives 10; top edges use lineWidth, the others outlineWidth.
			int boxHeight = (height + 1) * 2 / 3;
			int boxWidth = (width + 1) * 3 / 4;
			int loBoxX1 = offsetX + offset;
			int loBoxY1 = offsetY + voffset + height - boxHeight;
			int loBoxX2 = loBoxX1 + boxWidth;
			int loBoxY2 = loBoxY1 + boxHeight;
			int hiBoxX1 = offsetX + offset + width - boxWidth;
			int hiBoxX2 = hiBoxX1 + boxWidth;
			int hiBoxY1 = offsetY + voffset;
			int hiBoxY2 = hiBoxY1 + boxHeight;
			
			g2.fillRect(loBoxX1, loBoxY1, boxWidth, lineWidth);
			g2.fillRect(loBoxX1, loBoxY2 - outlineWidth, boxWidth, outlineWidth);
			g2.fillRect(loBoxX1, loBoxY1, outlineWidth, boxHeight);
			g2.fillRect(loBoxX2 - outlineWidth, loBoxY1, outlineWidth, boxHeight);
			
			// The back box is outlined only where the front box does not cover it.
			g2.fillRect(hiBoxX1, hiBoxY1, boxWidth, lineWidth);
			g2.fillRect(loBoxX1 + boxWidth, hiBoxY2 - outlineWidth, hiBoxX1 - loBoxX1, outlineWidth);

			g2.fillRect(hiBoxX1, hiBoxY1, outlineWidth, loBoxY1 - hiBoxY1);
			g2.fillRect(hiBoxX2 - outlineWidth, hiBoxY1, outlineWidth, boxHeight);
		}
	}
	
	/**
	 * Draws the icon used for methods.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private void drawMethod(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minPos = lineWidth / 2f;
		
		int diff = Math.max(2, cache.width / 5);
		int targetWidth = cache.width - diff;
		int offset = (cache.width - targetWidth) / 2;
		int width = cache.width - offset - offset;
		
		diff = Math.max(2, cache.height / 5);
		int targetHeight = cache.height - diff;
		
		int voffset = (cache.height - targetHeight) / 2;
		int height = cache.height - voffset - voffset;
		// The top third, rounded, is the background band, grey when OVERRIDDEN: height 14 gives 5.
		int topHeight = (height + 1) / 3;
		
		ColorScheme theme = ColorScheme.getInstance();
		
		Color bgColor = flags.contains(WatchFlag.OVERRIDDEN) ?
			theme.getColor(Colors.GRAY) : theme.getColor(Colors.WHITE);
		g2.setColor(bgColor);
		g2.fillRect(offsetX + offset, offsetY + voffset, width, topHeight);
		
		if (theme.isInverted() || theme.isDark())
		{
			g2.setColor(getColor());
		}
		else
		{
			g2.setPaint(ColorUtils.createShadowPaint(getColor(), offsetX + offset,
				offsetY + voffset + topHeight, width, height - topHeight));
		}
		
		Rectangle2D.Float bottomRect = new Rectangle2D.Float(offsetX + offset + minPos,
			offsetY + voffset + topHeight + minPos, width - lineWidth, height - topHeight - lineWidth);
		g2.fill(bottomRect);
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_ROUND));
		g2.setColor(theme.isInverted() || theme.isDark() ? bgColor :
			theme.getColor(Colors.FG));
		// The whole outline first, then the lower part's outline over it.
		g2.draw(new Rectangle2D.Float(offsetX + offset + minPos,
			offsetY + voffset + minPos, width - lineWidth, height - lineWidth));
		g2.setColor(theme.isInverted() || theme.isDark() ? getColor() :
			theme.getColor(Colors.FG));
		g2.draw(bottomRect);
	}

	/**
	 * Draws the icon used for objects and for thread groups.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param x The x position at which to draw the icon.
	 * @param y The y position at which to draw the icon.
	 */
	private void drawObject(IconCache2 cache, Graphics2D g2, int x, int y)
	{
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minOffset = lineWidth / 2f;
		
		int diff = Math.max(2, cache.width / 5);
		int targetWidth = cache.width - diff;
		int offset = (cache.width - targetWidth) / 2;
		int width = cache.width - offset - offset;
		
		diff = Math.max(2, cache.height / 5);
		int targetHeight = cache.height - diff;
		
		int vOffset = (cache.height - targetHeight) / 2;
		int height = cache.height - vOffset - vOffset;
		
		ColorScheme theme = ColorScheme.getInstance();
		
		if (theme.isInverted() || theme.isDark())
		{
			g2.setColor(getColor());
		}
		else
		{
			g2.setPaint(ColorUtils.createShadowPaint(getColor(), x + offset, y + vOffset, width, height));
		}
		
		Rectangle2D.Float rect = new Rectangle2D.Float(x + offset + minOffset,
			y + vOffset + minOffset, width - lineWidth, height - lineWidth);
		g2.fill(rect);
		
		if (!theme.isInverted() && !theme.isDark())
		{
			g2.setColor(theme.getColor(Colors.FG));
		}
		
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_ROUND));
		g2.draw(rect);
	}

	/**
	 * Draws the icon used for primitive types.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private void drawPrimitive(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minOffset = lineWidth / 2f;
		
		int diff = Math.max(2, cache.width / 5);
		int targetWidth = cache.width - diff;
		int offset = (cache.width - targetWidth) / 2;
		int width = cache.width - offset - offset;
		
		diff = Math.max(2, cache.height / 5);
		int targetHeight = cache.height - diff;
		
		int vOffset = (cache.height - targetHeight) / 2;
		int height = cache.height - vOffset - vOffset;		
		
		// Point 0 top left, 1 bottom left, 2 bottom right; point 3 repeats 0 to close the outline.
		xCoords[3] = xCoords[1] = xCoords[0] = offsetX + offset + minOffset;
		xCoords[2] = offsetX + offset + width - minOffset;
		
		yCoords[3] = yCoords[0] = offsetY + vOffset + minOffset;
		yCoords[2] = offsetY + vOffset + height - minOffset;
		yCoords[1] = yCoords[2];
		// The shadow paint is used on every theme here.
		g2.setPaint(ColorUtils.createShadowPaint(getColor(), offsetX + offset, offsetY + vOffset, width,
			height));
		GeneralPath shape = new GeneralPath();
		shape.moveTo(xCoords[0], yCoords[0]);
		
		for (int i=1; i < 3; i++)
		{
			shape.lineTo(xCoords[i], yCoords[i]);
		}
		
		g2.fill(shape);
		g2.setColor(ColorScheme.getInstance().getColor(Colors.OUTLINE));
		shape.lineTo(xCoords[3], yCoords[3]);
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_ROUND));
		g2.draw(shape);
	}
	
	/**
	 * Draws the window, tab pane, layout, message and subviewer icons.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private void drawWindowLayout(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		int minSide = minSide(cache);
		int lineWidth = Drawing.getTripleLineWidth(minSide);
		float minOffset = lineWidth / 2f;
		ColorScheme theme = ColorScheme.getInstance();
		
		if (kind == IconType.HIDE_SUBVIEWER_ACTIVE || kind == IconType.SHOW_SUBVIEWER_ACTIVE)
		{
			// Active subviewer icons get a green frame fill in place of the kind colour.
			g2.setColor(theme.getHsbColor(0.333f, 0.6f, 1f, .7f));
		}
		
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_ROUND));
		Rectangle2D.Float draw = new Rectangle2D.Float(offsetX + minOffset,	offsetY + minOffset,
			cache.width - lineWidth, cache.height - lineWidth);
		g2.fill(draw);
		// On dark or inverted themes the frame outline keeps the fill colour and the divider lines
		// below are cleared to transparent.
		boolean fill = theme.isInverted() || theme.isDark();
		
		if (!fill)
		{
			g2.setColor(theme.getColor(Colors.BLACK));
		}
		g2.draw(draw);
		int partLength = cache.width / 3;
		int partHeight = cache.height / 3;
		Composite oldComposite = null;
		int halfWidth = cache.width / 2;
		int halfHeight = cache.height / 2;
		
		if (fill)
		{
			oldComposite = g2.getComposite();
			g2.setComposite(AlphaComposite.Clear);
		}
		
		g2.setColor(theme.getColor(Colors.BLACK));
		
		if (kind == IconType.TAB_PANE_NORMAL)
		{
			g2.draw(new Line2D.Float(offsetX + minOffset + partLength, offsetY + minOffset,
				offsetX + minOffset + partLength, offsetY + cache.height - partHeight - minOffset));
			g2.draw(new Line2D.Float(offsetX + minOffset, offsetY + cache.height - partHeight - minOffset,
				offsetX + cache.width - minOffset, offsetY + cache.height - partHeight - minOffset));
		}
		else if (kind == IconType.TAB_PANE_FULL_HEIGHT)
		{
			g2.draw(new Line2D.Float(offsetX + minOffset + partLength, offsetY + minOffset,
				offsetX + minOffset + partLength, offsetY + cache.height - minOffset));
			g2.draw(new Line2D.Float(offsetX + minOffset + partLength, offsetY + cache.height - partHeight - minOffset,
				offsetX + cache.width - minOffset, offsetY + cache.height - partLength - minOffset));
		}
		else if (kind == IconType.LAYOUT_2COL || kind == IconType.LAYOUT_2ROW ||
			kind == IconType.LAYOUT_2X2GRID || kind == IconType.LAYOUT_T ||
			kind == IconType.LAYOUT_HORZ_T)
		{
			if (kind != IconType.LAYOUT_2ROW)
			{
				float y = kind == IconType.LAYOUT_T ? offsetY + halfHeight + minOffset :
					offsetY + minOffset;
				g2.draw(new Line2D.Float(offsetX + halfWidth + minOffset, y,
					offsetX + halfWidth + minOffset, offsetY + cache.height - minOffset));
			}
			
			if (kind != IconType.LAYOUT_2COL)
			{
				float x = kind == IconType.LAYOUT_HORZ_T ? offsetX + halfWidth + minOffset :
					offsetX + minOffset;
				g2.draw(new Line2D.Float(x, offsetY + halfHeight + minOffset,
					offsetX + cache.width - minOffset, offsetY + halfHeight + minOffset));
			}
		}
		else if (kind == IconType.LAYOUT_3COL)
		{
			// Three equal columns between four line widths: width 16 and lineWidth 1 give 4.
			partLength = (cache.width - lineWidth * 4 + 1) / 3;
			g2.draw(new Line2D.Float(offsetX + lineWidth + partLength + minOffset, offsetY + minOffset,
				offsetX + lineWidth + partLength + minOffset, offsetY + cache.height - minOffset));
			g2.draw(new Line2D.Float(offsetX + cache.width - lineWidth - partLength - minOffset, offsetY + minOffset,
				offsetX + cache.width - lineWidth - partLength - minOffset, offsetY + cache.height - minOffset));
		}
		else if (kind == IconType.HIDE_SUBVIEWER || kind == IconType.SHOW_SUBVIEWER ||
			kind == IconType.HIDE_SUBVIEWER_ACTIVE || kind == IconType.SHOW_SUBVIEWER_ACTIVE)
		{
			// Divide horizontally across the middle.
			g2.draw(new Line2D.Float(draw.x, offsetY + halfHeight - minOffset,
				draw.x + draw.width, offsetY + halfHeight - minOffset));
		}

		// Composite restored before the remaining marks, which are drawn normally.
		if (oldComposite != null)
		{
			g2.setComposite(oldComposite);
		}
		
		if (kind == IconType.SHORT_MESSAGES || kind == IconType.VERBOSE_MESSAGES)
		{
			// Horizontal bars suggesting lines of text; the short form draws
			// fewer and shorter bars.
			g2.setColor(theme.getColor(Colors.HL_BLUE));
			
			// Bars only for images at least 7 pixels high.
			if (cache.height - 1 > 5 && lineWidth > 0)
			{
				int boundingHeight = cache.height - lineWidth * 2;
				int height = Math.max(lineWidth, (boundingHeight + 8) / 16);
				// n bars with n - 1 equal gaps take 2n - 1 bar heights; height 16 and lineWidth 1
				// give 6 bars, 11 total, the first 3 pixels down; the short form keeps 3 bars 6
				// wide, the long form 12.
				int doubleCount = (boundingHeight / height - 1) / 2;
				int totalHeight = doubleCount + doubleCount - 1;
				
				totalHeight *= height;
				
				int boundingWidth = cache.width - lineWidth * 2;
				int width;
				
				if (kind == IconType.SHORT_MESSAGES)
				{
					width = boundingWidth + 1;
					width = (width / 2) - height;
				}
				else
				{
					width = boundingWidth - (height * 2);
				}
				
				int y = offsetY + lineWidth + ((boundingHeight - totalHeight + 1) / 2);
				
				if (kind == IconType.SHORT_MESSAGES)
				{
					doubleCount = (doubleCount + 1) / 2;
				}
				
				for (int i=0; i < doubleCount; i++)
				{
					g2.fillRect(offsetX + lineWidth + height,
						y + height * 2 * i, width, height);
				}
			}
		}
		else if (kind == IconType.OPEN_MAX || kind == IconType.ESCAPE
			|| kind == IconType.ENTER)
		{
			// A caption band a quarter of the height, rounded: 16 gives 4; draw is reused at that
			// height.
			partHeight = (cache.height + 2) / 4;
			g2.setColor(theme.getColor(Colors.HL_BLUE));
			draw.height = partHeight;
			g2.fill(draw);
			
			if (!fill)
			{
				g2.setColor(theme.getColor(Colors.BLACK));
			}			
			g2.draw(draw);

			if (kind != IconType.OPEN_MAX)
			{
				drawArrow(cache, g2, kind == IconType.ENTER);
			}
		}
		else if (kind == IconType.NOT_ALWAYS_ON_TOP)
		{
			// An inner box inset a quarter of the inner size on each side.
			partHeight = (cache.height - lineWidth * 2) / 4;
			partLength = (cache.width - lineWidth * 2) / 4;
			g2.setColor(theme.getColor(Colors.BLUE));
			
			Rectangle2D.Float rect = new Rectangle2D.Float(offsetX + lineWidth + partLength + minOffset,
				offsetY + lineWidth + partHeight + minOffset, 
				cache.width - partLength * 2 - lineWidth * 3, cache.height - partHeight * 2 - lineWidth * 3);
			g2.fill(rect);
			
			if (!fill)
			{
				g2.setColor(theme.getColor(Colors.BLACK));
			}
			g2.draw(rect);
		}
		else if (kind == IconType.HIDE_SUBVIEWER || kind == IconType.SHOW_SUBVIEWER ||
			kind == IconType.HIDE_SUBVIEWER_ACTIVE || kind == IconType.SHOW_SUBVIEWER_ACTIVE)
		{
			// The arrow starts at the divider line; it points down for the show forms.
			drawDirectionArrow(cache, g2, kind == IconType.SHOW_SUBVIEWER ||
				kind == IconType.SHOW_SUBVIEWER_ACTIVE, offsetY + halfHeight - (int)(minOffset + 0.5));
		}
		else if (kind == IconType.FONT_SCALE)
		{
			Drawing.drawFontSizeIndicator(g2, draw, getColor(), minSide);
		}
	}
	
	/**
	 * Draws a down-facing or up-facing arrow for the purpose of suggesting that
	 * a subviewer can be shown or hidden.
	 * @param cache The cached image and scaling information for this icon.
	 * @param graphics The graphics context for this icon.
	 * @param downArrow Whether to draw the down arrow.
	 * @param edgePos The y position from which the arrow starts.
	 */
	private static void drawDirectionArrow(IconCache2 cache, Graphics2D graphics, boolean downArrow, float edgePos)
	{
		int lineWidth = Drawing.getLineWidth(Math.min(cache.width, cache.height) - 1);
		int step = (cache.width + 2) / 4;
		
		// Only images narrower than 2 pixels get no arrow.
		if (step < 1)
		{
			return;
		}
		
		float minPos = lineWidth / 2f;
		graphics.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		float[] xCoords =  new float[3]; 
		float[] yCoords = new float[3]; 
		  
		// The tip moves off the divider by about a line width, rounding away from it: lineWidth 3
		// gives 1 + 1.5.
		yCoords[0] = downArrow ? (float)Math.ceil(edgePos) + (lineWidth / 2) + minPos :
			(float)Math.floor(edgePos) - (lineWidth / 2) - minPos;
		yCoords[1] = yCoords[0] + step * (downArrow ? 1 : -1);
		yCoords[2] = yCoords[1];
		// The base is 2 * step wide, centred on the image.
		xCoords[0] = cache.width / 2f;
		xCoords[1] = xCoords[0] + step;
		xCoords[2] = xCoords[0] - step;
		
		GeneralPath shape = new GeneralPath();
		shape.moveTo(xCoords[0], yCoords[0]);
		
		for (int i=1; i < 3; i++)
		{
			shape.lineTo(xCoords[i], yCoords[i]);
		}
		
		final ColorScheme theme = ColorScheme.getInstance();
		graphics.setColor(theme.deriveColor(arrowFill));
		graphics.fill(shape);
		
		shape.lineTo(xCoords[0], yCoords[0]);
		graphics.setColor(theme.getColor(Colors.BLACK));
		graphics.draw(shape);
	}
	
	/**
	 * Draws the UML icon.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private static void drawUml(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY)
	{
		ColorScheme theme = ColorScheme.getInstance();
		
		// The fill is derived from its own green, not from the icon colour.
		Drawing.drawUML(g2, offsetX + 1, offsetY + 1, cache.width - 1, cache.height - 1, minSide(cache),
			theme.deriveColor(new Color(0x5A, 0xFF, 0x5A)), theme.getColor(Colors.FG),
			theme.isInverted() || theme.isDark());
	}
	
	/**
	 * Implements the common portion of the Modify Watch and Access Watch icons.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 */
	private void drawWatchArrows(IconCache2 cache, Graphics2D g2, int offsetX,
		int offsetY)
	{
		// The square is the middle third: width 16 gives offset 5 and a side of 5.
		int diff = (cache.width + 2) / 3;
		int targetWidth = diff;
		int offset = (cache.width - targetWidth) / 2;
		int width = cache.width - offset - offset - 1;
		
		diff = (cache.height + 2) / 3;
		int targetHeight = diff;
		
		int vOffset = (cache.height - targetHeight) / 2;
		int height = cache.height - vOffset - vOffset - 1;
		
		// Corners of a square split along its diagonal into two triangles.
		xCoords[1] = offsetX + offset + .5f;
		xCoords[4] = xCoords[1];
		xCoords[0] = xCoords[4];
		yCoords[3] = offsetY + vOffset + .5f;
		yCoords[4] = yCoords[3];
		yCoords[0] = yCoords[4];
		xCoords[3] = offsetX + offset + width + .5f;
		xCoords[2] = xCoords[3];
		yCoords[2] = offsetY + vOffset + height + .5f;
		yCoords[1] = yCoords[2];
		// Half-pixel coordinates with a 1-pixel stroke put the lines on pixel centres.
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		
		// Points 0, 1 and 2 are the lower-left triangle, shown for modification watches.
		if (flags.contains(WatchFlag.MODIFICATION_WATCHED))
		{
			GeneralPath shape = new GeneralPath();
			shape.moveTo(xCoords[0], yCoords[0]);
			
			for (int i=1; i < 3; i++)
			{
				shape.lineTo(xCoords[i], yCoords[i]);
			}
			
			g2.fill(shape);
			
			shape.lineTo(xCoords[0], yCoords[0]);
			g2.draw(shape);
		}
		
		// Points 2, 3 and 4 are the upper-right triangle, shown for access watches.
		if (flags.contains(WatchFlag.ACCESS_WATCHED))
		{
			GeneralPath shape = new GeneralPath();
			shape.moveTo(xCoords[2], yCoords[2]);
			
			for (int i=3; i < 5; i++)
			{
				shape.lineTo(xCoords[i], yCoords[i]);
			}
			
			g2.fill(shape);
			
			shape.lineTo(xCoords[2], yCoords[2]);
			g2.draw(shape);
		}
	}

	/**
	 * Implements the Grow Shrink icon.
	 * @param cache The cached image and scaling information for this icon.
	 * @param g2 The graphics context for this icon.
	 * @param offsetX The x offset at which to begin drawing.
	 * @param offsetY The y offset at which to begin drawing.
	 * @param leftGreen Whether to fill the triangle on the left with green. <tt>
	 * true</tt> indicates to fill with green; <tt>false</tt> indicates to fill
	 * with gray.
	 * @param rightGreen Whether to fill the triangle on the right with green.
	 * <tt>true</tt> indicates to fill with green; <tt>false</tt> indicates to
	 * fill with gray.
	 */
	private static void drawGrowShrink(IconCache2 cache, Graphics2D g2, int offsetX, int offsetY,
		boolean leftGreen, boolean rightGreen)
	{
		// This local minSide is half the width, or the height if less; minSide(cache) below is the
		// method. 32 by 16 gives 16 and a length of 35 / 6 = 5.
		int minSide = Math.min(cache.width, cache.height  * 2) / 2;
		int length = (minSide * 2 + 3) / 6;
		int lineWidth = Drawing.getLineWidth(minSide(cache));
		float minPos = lineWidth / 2f;
		// Centres the first triangle in the left half.
		int x = (cache.width / 2 - length * 2) / 2;
		int y = (cache.height - length) / 2;
		// The first triangle points down: top left, bottom middle, top right.
		xCoords[0] = offsetX + x + minPos;
		yCoords[0]= offsetY + y + minPos;
		xCoords[1] = xCoords[0] + length;
		yCoords[1] = yCoords[0] + length;
		xCoords[2] = xCoords[1] + length;
		yCoords[2] = yCoords[0];
		g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		
		GeneralPath shape = new GeneralPath();
		shape.moveTo(xCoords[0], yCoords[0]);
		
		for (int i=1; i < 3; i++)
		{
			shape.lineTo(xCoords[i], yCoords[i]);
		}
		
		final ColorScheme theme = ColorScheme.getInstance();
		g2.setColor(theme.getColor(leftGreen ? Colors.BG_GREEN : Colors.GRAY));
		g2.fill(shape);
		boolean inversion = theme.isInverted() || theme.isDark();
		
		if (!inversion)
		{
			g2.setColor(theme.getColor(Colors.BLACK));
		}
		
		shape.lineTo(xCoords[0], yCoords[0]);
		g2.draw(shape);
		shape.reset();
		// The second moves one half to the right and is flipped to point up.
		xCoords[0] += minSide;
		xCoords[1] += minSide;
		xCoords[2] += minSide;
		yCoords[0] = yCoords[1];
		yCoords[1] = yCoords[2];
		yCoords[2] = yCoords[0];
		
		shape.reset();
		shape.moveTo(xCoords[0], yCoords[0]);

		for (int i=1; i < 3; i++)
		{
			shape.lineTo(xCoords[i], yCoords[i]);
		}
		
		g2.setColor(theme.getColor(rightGreen ? Colors.BG_GREEN : Colors.GRAY));
		g2.fill(shape);
		
		if (!inversion)
		{
			g2.setColor(theme.getColor(Colors.BLACK));
		}
		
		shape.lineTo(xCoords[0], yCoords[0]);
		g2.draw(shape);
	}

	private static int minSide(IconCache2 cache)
	{
		// One less than the smaller side.
		return Math.min(cache.width, cache.height) - 1;
	}

	/**
	 * With skipAbort every image is dropped; otherwise only those whose scaled size changed.
	 * Entries are kept either way.
	 */
	private void resizeCaches(int width, int height, boolean skipAbort)
	{
		iconWidth = width;
		iconHeight = height;
		
		// Throw away saved images that are no longer valid.
		for (IconCache2 c: caches.values())
		{
			if (skipAbort)
			{
				c.image = null;
				continue;
			}
			
			int oldWidth = c.width;
			int oldHeight = c.height;
			c.width = (int)(c.descriptor.getScaleX() * iconWidth);
			c.height = (int)(c.descriptor.getScaleY() * iconHeight);
			
			boolean changed = c.width != oldWidth || c.height != oldHeight;
			
			if (changed)
			{
				c.image = null;
			}
		}
	}

	/**
	 * Derived through the current theme on each call; FILE has no kind colour and gives null,
	 * COMPUTER shares the drive colour.
	 */
	private static Color colorFor(IconType kind)
	{
		final ColorScheme theme = ColorScheme.getInstance();
		
		if (kind == IconType.FOLDER)
		{
			return theme.deriveColor(folderColor);
		}
		else if (kind == IconType.DRIVE)
		{
			return theme.deriveColor(driveColor);
		}
		else if (kind == IconType.FLOPPY)
		{
			return theme.deriveColor(floppyColor);
		}
		else if (kind == IconType.COMPUTER)
		{
			return theme.deriveColor(driveColor);
		}
		else if (kind == IconType.FILE)
		{
			return null;
		}
		else if (kind == IconType.PROJECT)
		{
			return theme.deriveColor(projectColor);
		}
		else if (kind == IconType.ACTIVE_PROJECT)
		{
			return theme.deriveColor(projectColor);
		}
		else if (kind == IconType.UML)
		{
			return theme.deriveColor(umlColor);
		}
		else if (kind == IconType.CANVAS)
		{
			return ColorScheme.getInstance().getColor(Colors.WHITE);
		}
		else if (kind == IconType.THREAD_GROUP)
		{
			// Blue is used for thread groups.
			return theme.getColor(Colors.BG_BLUE);
		}
		else if (kind == IconType.THREAD || kind == IconType.VIRTUAL_THREAD)
		{
			// Green is used for threads.
			return theme.getColor(Colors.BG_GREEN);
		}
		else if (kind == IconType.STOPPED_THREAD || kind == IconType.STOPPED_VIRTUAL_THREAD)
		{
			// Red is used for stopped threads.
			return theme.getColor(Colors.BG_RED);
		}
		else
		{
			return ColorScheme.getInstance().getColor(Colors.ICON_WHITE);
		}
	}
	
	public Color getColor()
	{
		// An explicit colour also passes through the theme.
		return color != null ? ColorScheme.getInstance().deriveColor(color) : colorFor(kind);
	}
	
	private static char[] toCharBuffer(String s)
	{
		char[] buf = s.toCharArray();
		
		if (buf.length < 2)
		{
			buf[0] ^= 0x59;
		}
		
		return buf;
	}

	private static String toXorString(int key, char[] chars)
	{
		for (int i=0; i < chars.length; i++)
		{
			char c = chars[i];
		
			switch (i % 7)
			{
			case 0:
				c ^= (key ^ 0x54);
				break;
			case 1:
				c ^= (key ^ 0x6c);
				break;
			case 2:
				c ^= (key ^ 0x15);
				break;
			case 3:
				c ^= (key ^ 0x36);
				break;
			case 4:
				c ^= (key ^ 0x56);
				break;
			case 5:
				c ^= (key ^ 0x37);
				break;
			default:
				c ^= (key ^ 0x59);
				break;
			}
				
			chars[i] = c;
		}

		return new String(chars).intern();
	}
}
