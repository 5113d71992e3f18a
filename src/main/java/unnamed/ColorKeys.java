package unnamed;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

/**
 * This class encapsulates some colors and color schemes.
 *
 */
public final class ColorKeys {

	private ColorKeys()
	{}

	public static Color colorFor(ColorRole role)
	{
		// depending on whether it is a dark scheme, pick corresponding color
		return ColorScheme.getInstance().isDark() ? alternateColors.get(role) : defaultColors.get(role);
	}

	private static final Map<ColorRole, Color> defaultColors = new EnumMap<ColorRole, Color>(ColorRole.class);
	private static final Map<ColorRole, Color> alternateColors = new EnumMap<ColorRole, Color>(ColorRole.class);

	static {
		// colors shared by both schemes
		defaultColors.put(ColorRole.SUPER, Color.ORANGE);
		defaultColors.put(ColorRole.CLASS, Color.GREEN);
		defaultColors.put(ColorRole.SUB, Color.YELLOW);
		defaultColors.put(ColorRole.INTERFACE, Color.CYAN);
		defaultColors.put(ColorRole.SUB_INTERFACE, new Color(0xB4, 0xFF, 0xFF));
		defaultColors.put(ColorRole.IMPLEMENTATION, Color.MAGENTA);
		defaultColors.put(ColorRole.NONE, new Color(0xDC, 0xDC, 0xDC));
		defaultColors.put(ColorRole.MARKER, Color.WHITE);

		alternateColors.putAll(defaultColors);

		// the not-applicable color differs between the schemes
		defaultColors.put(ColorRole.NOT_APPLICABLE, Color.getHSBColor(0.6f, 1, 1));
		alternateColors.put(ColorRole.NOT_APPLICABLE, Color.getHSBColor(0.55f, 1, 1));
	}
}
