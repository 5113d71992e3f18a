package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import solsavo.ScalableIcon;

/**
 * Icon whose height is twice the line height and whose width is that size
 * times a scale factor.
 */
public abstract class ScaledIcon extends ScalableIcon
{
    private final double scale;

    public ScaledIcon()
    {
        this(1.0F);
    }

    public ScaledIcon(double scale)
    {
        super((int) Math.round(baseSize(null, null) * scale), baseSize(null, null));
        this.scale = scale;
    }

    /**
     * @return the base size of this icon, twice the line height
     */
    public static int baseSize(Component component, Graphics g)
    {
        return DialogUtils.getLineHeight() * 2;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        updateSize(c, g);
        super.paintIcon(c, g, x, y);
    }

    private void updateSize(Component c, Graphics g)
    {
        int size = baseSize(c, g);
        if (super.getIconHeight() != size)
        {
            setup((int) Math.round(size * scale), size);
        }
    }

    @Override
    public int getIconWidth()
    {
        this.updateSize(null, null);
        return super.getIconWidth();
    }

    @Override
    public int getIconHeight()
    {
        this.updateSize(null, null);
        return super.getIconHeight();
    }

    public void refreshSize()
    {
        int size = baseSize(null, null);
        setup((int) Math.round(size * scale), size);
    }
}
