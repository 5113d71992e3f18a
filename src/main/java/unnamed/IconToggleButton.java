/*
 * Borderless, square toggle button drawn with two resizable icons, one for the normal state and
 * one for the selected state. Its size follows a source component: preferred and minimum sizes use
 * that component's height as both width and height, with small fixed sizes when no source is set.
 * Before each paint both icons are resized to the area inside the fixed 2-pixel insets. The
 * accessible name switches between the two given texts as the selection changes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.border.Border;

import solsavo.ResizableIcon;

@SuppressWarnings("serial")
	
public class IconToggleButton extends JToggleButton
{
	private ResizableIcon icon, selectedIcon;
	private final String name, selectedName;
	/**
	 * Component whose height sets this button's size; may be null.
	 */
	private Component toolbar5;

	public IconToggleButton(ResizableIcon pressedIcon, ResizableIcon normalIcon, String selectedText,
			String text, Component component)
	{
		selectedIcon = pressedIcon;
		icon = normalIcon;
		// The setters repeat the two assignments above and also hand the icons to JToggleButton.
		setNormalIcon(normalIcon);
		setPressedIcon(pressedIcon);
		setRolloverEnabled(false);
		toolbar5 = component;
		selectedName = selectedText;
		name = text;
		getAccessibleContext().setAccessibleName(this.name);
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
		if(toolbar5 == null)
			return new Dimension(5, 5);
		Dimension d = toolbar5.getMinimumSize();
		// Copies the height into the width, so a 300 by 24 source gives a 24 by 24 button.
		d.width = d.height;
		return d;
	}

	public Dimension getPreferredSize() {
		if(toolbar5 == null)
			return new Dimension(10, 10);
		Dimension d = toolbar5.getPreferredSize();
		d.width = d.height;
		return d;
	}

	public void paintComponent(Graphics g) {
		Insets i = getInsets();
		// Both icons are sized, since either one may be painted depending on the selection.
		selectedIcon.setup((getWidth() - i.left) - i.right, (getHeight() - i.top)
				- i.bottom);
		icon.setup((getWidth() - i.left) - i.right, (getHeight() - i.top)
				- i.bottom);
		super.paintComponent(g);
	}

	public void setBorder(Border border) {
		super.setBorder(null);
	}

	public void setSizeSource(Component comp) {
		toolbar5 = comp;
		revalidate();
	}

	public void setNormalIcon(ResizableIcon dobj) {
		icon = dobj;
		super.setIcon(dobj);
	}

	public void setSelected(boolean flag)
	{
		super.setSelected(flag);
		getAccessibleContext().setAccessibleName(flag ? selectedName : name);
	}
	public void setPressedIcon(ResizableIcon dobj) {
		selectedIcon = dobj;
		super.setSelectedIcon(dobj);
	}


}
