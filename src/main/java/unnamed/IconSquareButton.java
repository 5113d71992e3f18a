/*
 * Borderless square icon button. It takes its height from a reference component and sets its width
 * equal to that height. Before each paint, the resizable icon is sized to the area inside fixed
 * 2-pixel insets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.Border;

import solsavo.ResizableIcon;

public class IconSquareButton extends JButton {
	private final ResizableIcon icon;
	private final Component sizeReference;
	
	public IconSquareButton(ResizableIcon icon, String accessibleName, Component sizeReference) {
		this.icon = icon;
		setIcon(this.icon);
		setRolloverEnabled(false);
		this.sizeReference = sizeReference;
		getAccessibleContext().setAccessibleName(accessibleName);
	}
	
	public Insets getInsets() {
		return new Insets(2, 2, 2, 2);
	}
	
	public Insets getMargin() {
		return new Insets(0, 0, 0, 0);
	}
	
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	public Dimension getMinimumSize() {
		Dimension d = this.sizeReference.getMinimumSize();
		// A reference of 120x24 gives a 24x24 button.
		d.width = d.height;
		return d;
	}
	
	public Dimension getPreferredSize() {
		Dimension d = this.sizeReference.getPreferredSize();
		d.width = d.height;
		return d;
	}
	
	public void paintComponent(Graphics g) {
		Insets insets = getInsets();
		// For a 24x24 button the icon is set up at 20x20.
		this.icon.setup(getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
		super.paintComponent(g);
	}
	
	public void setBorder(Border border) {
		// Any border passed in is dropped, so the button never has one.
		super.setBorder(null);
	}
}
