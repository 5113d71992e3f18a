/*
 * Singleton palette that maps primary, secondary and accent to the background blue, red and green
 * of the current ColorScheme, looked up again on every call.
 */
package unnamed;

import java.awt.Color;

import solsavo.Colors;

public final class BackgroundColors implements PaletteSource {
	
	private static final BackgroundColors INSTANCE = new BackgroundColors();
	
	public static BackgroundColors getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Private so the shared INSTANCE is the only object.
	 */
	private BackgroundColors() {
	}
	
	@Override
	public Color getPrimaryColor() {
		return ColorScheme.getInstance().colorFor(Colors.BG_BLUE);
	}
	
	@Override
	public Color getSecondaryColor() {
		return ColorScheme.getInstance().colorFor(Colors.BG_RED);
	}
	
	@Override
	public Color getAccentColor() {
		return ColorScheme.getInstance().colorFor(Colors.BG_GREEN);
	}
	
}
