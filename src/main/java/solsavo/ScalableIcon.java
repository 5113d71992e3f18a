package solsavo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.HashMap;
import java.util.Map;

import unnamed.ColorScheme;
import unnamed.ComponentUtil;
import unnamed.FontScaler;

/**
 * An icon that can be scaled and that is painted by the subclass. Rendered images are cached per
 * graphics configuration (to support different HiDPI scales).
 */
public abstract class ScalableIcon implements ResizableIcon
{
    private static final RGBImageFilter fadeFilter = new AlphaFadeFilter();

    private final Map<GraphicsConfiguration, ScaledImageEntry> entries = new HashMap<>();

    private int width;
    private int height;
    private int lastVersion;

    /**
     * Creates a scalable icon with the given height and width in *logical* units.
     * @param height the height in logical units
     * @param width the width in logical units
     */
    public ScalableIcon(int height, int width)
    {
        this.height = height;
        this.width = width;
    }
    
    @Override
    public int getIconHeight()
    {
        return height;
    }

    @Override
    public int getIconWidth()
    {
        return width;
    }

    public Image getImage(GraphicsConfiguration gc)
    {
        prepareEntry(gc, null);
        return entries.get(gc).image;
    }

    public Image getImage(Graphics2D g)
    {
        GraphicsConfiguration gc = g.getDeviceConfiguration();
        prepareEntry(gc, g);
        return entries.get(gc).image;
    }

    /**
     * Paints this icon at the specified location. If the component is disabled, a faded version
     * of the image is painted.
     * <p>
     * The {@code Graphics} instance must be an instance of {@code Graphics2D}.
     * @param c the component, used to check whether it is enabled; may be null
     * @param g the graphics
     * @param x the x-coordinate
     * @param y the y-coordinate
     * @throws ClassCastException if {@code g} is not an instance of {@link Graphics2D}
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (width <= 0 || height <= 0)
        {
            return;
        }

        // Rebuild cached images when the color scheme version changes
        int version = ColorScheme.getInstance().getVersion();
        if (lastVersion != version)
        {
            setup(width, height);
        }

        Graphics2D g2d = (Graphics2D) g;
        GraphicsConfiguration gc = g2d.getDeviceConfiguration();

        prepareEntry(gc, g2d);

        ScaledImageEntry e = entries.get(gc);

        boolean enabled = c == null || c.isEnabled();

        if (!enabled && e.disabledImage == null)
        {
            FilteredImageSource source = new FilteredImageSource(e.image.getSource(), fadeFilter);
            e.disabledImage = c.getToolkit().createImage(source);
        }

        Image use = enabled ? e.image : e.disabledImage;
        ComponentUtil.drawImage(g2d, use, x, y);
    }
    
    /**
     * Paints this icon image at the specified size. This will be used to generate the cached
     * image.
     * @param g the graphics
     * @param w the width
     * @param h the height
     */
    public abstract void paintImage(Graphics2D g, int w, int h);

    /**
     * Sets up this icon to use a new size in logical units.
     * @param width the width in logical units
     * @param height the height in logical units
     */
    @Override
    public void setup(int width, int height)
    {
        this.width = width;
        this.height = height;

        if (this.width == 0 || this.height == 0)
        {
            return;
        }

        int oldVersion = this.lastVersion;
        this.lastVersion = ColorScheme.getInstance().getVersion();

        for (ScaledImageEntry e : this.entries.values())
        {
            int oldWidth = e.width;
            int oldHeight = e.height;

            e.width = (int) (e.scaler.getScaleX() * this.width);
            e.height = (int) (e.scaler.getScaleY() * this.height);

            if (e.width != oldWidth || e.height != oldHeight ||
                this.lastVersion != oldVersion)
            {
                e.image = null;
                e.disabledImage = null;
            }
        }
    }

    private void renderEntry(ScaledImageEntry entry)
    {
        Graphics2D g2d = (Graphics2D) entry.image.getGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
            RenderingHints.VALUE_STROKE_PURE);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(new Color(0, 0, 0, 0));

        g2d.fillRect(0, 0, entry.width, entry.height);

        paintImage(g2d, entry.width, entry.height);

        g2d.dispose();
    }

    private void prepareEntry(GraphicsConfiguration gc, Graphics2D g)
    {
        ScaledImageEntry e = entries.computeIfAbsent(gc, key ->
        {
            ScaledImageEntry entry = new ScaledImageEntry();
            return entry;
        });

        FontScaler scaler = g == null ? new FontScaler(gc) : new FontScaler(g);
        int oldWidth = e.width;
        int oldHeight = e.height;

        e.width = (int) (this.width * scaler.getScaleX());
        e.height = (int) (this.height * scaler.getScaleY());

        boolean sizeChanged = e.width != oldWidth || e.height != oldHeight;

        if (sizeChanged)
        {
            e.image = null;
            e.disabledImage = null;
        }

        e.scaler = scaler;

        if (e.image == null)
        {
            e.image = gc.createCompatibleImage(e.width, e.height,
                Transparency.TRANSLUCENT);

            renderEntry(e);
        }
    }
}
