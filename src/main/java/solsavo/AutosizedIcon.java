/*
 * Base for icons whose height follows a shared unit size and whose width is that unit times a
 * per-instance scale. The unit comes from a static IconSizeProvider if one is set. Otherwise it
 * comes from the static size mode applied to DialogUtils.getBaseSize(), clamped between
 * IconFactory2.minSize and a screen-derived maximum. Size queries and painting call resizeIcon
 * first, which calls setup(width, height) only when the height differs from the unit.
 * setManual(true) stops this, and the size stays fixed.
 */
package solsavo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import unnamed.DialogUtils;
import unnamed.ComponentUtil;
import unnamed.IconSizeMode;
import unnamed.IconFactory2;

public abstract class AutosizedIcon extends ScalableIcon
{
	private static IconSizeMode sizeMode = IconSizeMode.MEDIUM;

	private static int maxSize;
	private static IconSizeProvider iconSizeProvider;
	private final double unitScale;
	private boolean manual;

	static
	{
		Dimension s = ComponentUtil.getScreenSize();
		// The maximum is about a tenth of the shorter screen side, rounded: a 1080-pixel side
		// gives (1080+5)/10 = 108. It is then raised to at least twice minSize and at least 50.
		maxSize = (Math.min(s.width, s.height) + 5) / 10;
		if (maxSize < IconFactory2.minSize*2) maxSize = IconFactory2.minSize*2;
		if (maxSize < 50) maxSize = 50;
	}

	public AutosizedIcon()
	{
		this(1);
	}

	public AutosizedIcon(double unitScale)
	{
		// Width is the rounded unit times unitScale and height is the unit itself; with unit 24
		// and scale 1.5 the icon is 36 by 24.
		super((int) Math.round(getUnitSize(null, null) * unitScale),
				getUnitSize(null, null));
		this.unitScale = unitScale;
	}

	public static int getMaxSize()
	{
		return maxSize;
	}

	public static int getUnitSize(Component c, Graphics g)
	{
		if (iconSizeProvider != null) {
			return iconSizeProvider.getIconSize(c, g);
		}

		// Without a provider, the mode's size is clamped, so a result of 5 becomes minSize and one
		// above maxSize becomes maxSize.
		int result = sizeMode.getSize(DialogUtils.getBaseSize());
		if (result < IconFactory2.minSize)
		{
			result = IconFactory2.minSize;
		}
		else if (result > maxSize)
		{
			result = maxSize;
		}
		return result;
	}

	public static void setSizeMode(IconSizeMode sizeMode)
	{
		AutosizedIcon.sizeMode = sizeMode;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (!manual) resizeIcon(c, g);
		super.paintIcon(c, g, x, y);
	}

	private void resizeIcon(Component c, Graphics g)
	{
		if (manual) return;

		final int px = getUnitSize(c, g);
		// Only the height is compared, since the width is always derived from it.
		if (super.getIconHeight() != px)
		{
			setup((int) Math.round(px*unitScale), px);
		}
	}

	@Override
	public int getIconWidth()
	{
		if (!manual) resizeIcon(null, null);
		return super.getIconWidth();
	}

	@Override
	public int getIconHeight()
	{
		if (!manual) resizeIcon(null, null);
		return super.getIconHeight();
	}

	public void paintIconWithoutResizing(Component c, Graphics g, int x, int y)
	{
		super.paintIcon(c, g, x, y);
	}

	public void setup()
	{
		if (manual) return;

		int unit = getUnitSize(null, null);
		setup((int) Math.round(unit*unitScale), unit);
	}

	public void setManual(boolean b)
	{
		this.manual = b;
	}

	public static void setIconSizeProvider(IconSizeProvider iconSizeProvider)
	{
		AutosizedIcon.iconSizeProvider = iconSizeProvider;
	}

	public interface IconSizeProvider
	{
		int getIconSize(Component c, Graphics g);
	}
}
