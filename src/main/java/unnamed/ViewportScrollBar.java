/*
 * Scroll bar for a given JScrollPane that takes its increments from the pane's viewport view. A
 * Scrollable view supplies both unit and block increments for the current view rectangle.
 * Otherwise a block is one full viewport extent along the bar's orientation, and a unit comes from
 * JScrollBar. Visibility can be frozen: once setVisibleBypassingGuard hides the bar, ordinary
 * setVisible calls are ignored until that method shows it again. A client property under a fixed
 * key is set to true on construction.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

@SuppressWarnings("serial")
	
class ViewportScrollBar	extends JScrollBar
{
	private final JScrollPane owner;
	/**
	 * When true, setVisible calls pass through; when false, they are dropped.
	 */
	private boolean visibilityLocked = true;
	private static final String CLIENT_PROPERTY_KEY = decodeString(
		104,
		decodeChars(""));

	ViewportScrollBar(int orientation, JScrollPane owner)
	{
		super(orientation);
		this.owner = owner;
		putClientProperty(CLIENT_PROPERTY_KEY, true);
	}

	public int getBlockIncrement(int direction)
	{
		JViewport vp = owner.getViewport();
		// With no viewport there is no view to ask, so the scroll bar's own increment is used.
		if (vp == null)
			return super.getBlockIncrement(direction);

		Component view = vp.getView();
		int value = 0;
		if (view instanceof Scrollable)
		{
			Rectangle rect = vp.getViewRect();
			int abstractButton = getOrientation();
			value = ((Scrollable)view).getScrollableBlockIncrement(rect, abstractButton, direction);
			return value;
		}
		else
		if (getOrientation() == JScrollBar.VERTICAL)
			return vp.getExtentSize().height;

		return vp.getExtentSize().width;
	}
	
	public int getUnitIncrement(int direction)
	{
		JViewport vp = owner.getViewport();
		if ((vp != null) && (vp.getView() instanceof Scrollable))
		{
			Scrollable view = (Scrollable)vp.getView();
			Rectangle vr = vp.getViewRect();
			int abstractButton = getOrientation();
			return view.getScrollableUnitIncrement(vr, abstractButton, direction);
		}
		return super.getUnitIncrement(direction);
	}
	
	public void setVisible(boolean visible)
	{
		if (visibilityLocked)
			super.setVisible(visible);
	}

	public void setVisibleBypassingGuard(boolean visible)
	{
		// The guard is opened first so that this call always takes effect. It then stays open only
		// if the bar was shown, so hiding also blocks later setVisible calls.
		visibilityLocked = true;
		setVisible(visible);
		visibilityLocked = visible;
	}
	
	private static char[] decodeChars(String input) {
		char[] a = input.toCharArray();
		if (a.length < 2)
			a[0] ^= 66;
		return a;
	}
	// XORs each char with the mask and a key that cycles every 7 chars
	private static String decodeString(int mask, char[] a) {
		int i = 0;
		int L = a.length;
		while (i < L)
		{
			int key;
			switch (i % 7)
			{
				case 0: key = 115; break;
				case 1: key = 21; break;
				case 2: key = 6; break;
				case 3: key = 116; break;
				case 4: key = 113; break;
				case 5: key = 119; break;
				default: key = 66; break;
			}
			a[i] ^= mask ^ key;
			i++;
		}
		return new String(a).intern();
		}

}
