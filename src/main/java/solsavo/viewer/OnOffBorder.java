/*
 * Wraps another border and switches its painting on or off while still reporting its insets, so
 * toggling does not change layout. Visibility starts off.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Wrapper for a border that has an on/off directive.
 */
public class OnOffBorder implements Border {

	/** Wrapped border, null means no border. */
	private Border border;
	private boolean visible;

	@Override
	public Insets getBorderInsets(Component c) {
		if (border == null) {
			return new Insets(0,0,0,0);
		} else {
			return border.getBorderInsets(c);
		}
	}

	@Override
    public boolean isBorderOpaque() {
		// Reports opaque only when the wrapped border will actually be painted.
		return isVisible() && border != null && border.isBorderOpaque();
	}
	
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (isVisible() && border != null) {
			border.paintBorder(c, g, x, y, width, height);
		}
	}

	public void setBorder(Border border) {
		this.border = border;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
