package unnamed;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.UIManager;

/** Checks on the installed look and feel. */
public final class LafSupport {
	private LafSupport() {
	}

	/**
	 * Whether panels of the installed look and feel are much lighter than its lists, so that a dark theme
	 * needs the list background copied to the panel colours.
	 */
	public static boolean needsBackgroundFix() {
		Color panel = UIManager.getColor("Panel.background");
		// A fresh JList shows the list background of the installed look and feel.
		Color list = new JList<Object>().getBackground();
		if (panel == null || list == null) return false;
		// The test is strict: a difference of 0.3 gives true, exactly 0.25 gives false.
		return ColorUtil.luminance(panel) - ColorUtil.luminance(list) > 0.25;
	}
}
