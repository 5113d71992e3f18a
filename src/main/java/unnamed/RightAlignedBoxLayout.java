/*
 * Horizontal box layout that, after normal layout, moves the last component to the container's
 * right edge inside its insets. The component keeps its size and y position. A last component that
 * is a JMenu or is hidden stays where the box put it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JMenu;

public class RightAlignedBoxLayout extends BoxLayout {
	public RightAlignedBoxLayout(Container target) {
		super(target, 0);
	}
	
	public void layoutContainer(Container target) {
		super.layoutContainer(target);
		int index = target.getComponentCount() - 1;
		// In an empty container there is nothing to move.
		if(index < 0) {
			return;
		}
		Component component = target.getComponent(index);
		if(component instanceof JMenu || !component.isVisible()) {
			return;
		}
		Dimension size = target.getSize();
		Insets insets = target.getInsets();
		// A container 400 wide with a right inset of 2 places a component 50 wide at x = 348.
		component.setBounds(size.width - insets.right - component.getWidth(), component.getY(), component.getWidth(), component.getHeight());
	}
}
