/*
 * Wraps an AWT Frame so it can be shown as a tab-strip button: the label is the button text, the
 * frame title the tooltip, and the icon comes either from icon data or from the frame's own icon
 * image. Window state is mapped between the frame's extended-state bits and WindowState. The badge
 * count and order are kept here and never reach the frame; select and performAction make the frame
 * visible, restore it and request focus.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import solsavo.GIconData;

public class FrameWindowWrapper implements ButtonContent {
	private final Frame frame;
	private final GIconData iconData;
	private static final String iconKey;

	static { iconKey = decodeString(0x1d, toXorChars("")); }

	private String label;
	/**
	 * Starts at -1, so the window counts as having news only after a positive count is set.
	 */
	private int badgeCount = -1;
	private int order;

	public FrameWindowWrapper(Frame frame, String label, GIconData iconData) {
		this.frame = frame;
		this.label = label;
		this.iconData = iconData;
	}

	@Override
	public void restore() {
		frame.setState(Frame.NORMAL);
		frame.toFront();
	}

	@Override
	public void show() { }

	@Override
	public void hide() {
		frame.setVisible(false);
	}

	@Override
	public Component getComponent() { return frame; }

	@Override
	public Icon deriveIcon(int maxWidth, int maxHeight, Icon reusableIcon) {
		// Icon data wins over the frame's icon image; the static key is passed along with it.
		if (iconData != null) {
			var icon = ImageRenderer.forData(iconData, iconKey);
			icon.setup(maxWidth, maxHeight);
			return icon;
		}
		Image image = frame.getIconImage();
		if (image == null) return null;
		// getWidth and getHeight with a null observer give -1 while the image size is still
		// unknown.
		int width = image.getWidth(null), height = image.getHeight(null);
		int maxHeight1 = maxHeight;
		if (height >= 1) {
			// Height is snapped to a whole multiple of the image height when it fits: an image 16
			// tall in 32 gives 32; one 20 tall in 16 gives mult 0, leaving 16.
			int mult = maxHeight1 / height;
			if (mult > 0)
				maxHeight1 = mult * height;
		}
		// An unknown size falls back to 1 by 1, so the width equals the height and division by
		// zero is avoided.
		if (width < 1 || height < 1) width = height = 1;
		// Width keeps the aspect ratio: 40 by 20 scaled to height 16 gives 32.
		int maxWidth1 = width * maxHeight1 / height;
		return new ImageIcon(image.getScaledInstance(maxWidth1, maxHeight1, Image.SCALE_SMOOTH));
	}

	@Override
	public WindowState getState() {
		int state = frame.getExtendedState();
		// Iconified is tested first, so a window both iconified and maximized reports ICONIFIED.
		if ((state & Frame.ICONIFIED) != 0) return WindowState.ICONIFIED;
		// Both maximize bits must be set; a frame maximized in only one direction reports NORMAL.
		if ((state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH)
			return WindowState.MAXIMIZED;
		return WindowState.NORMAL;
	}

	@Override
	public EnumSet<WindowState> getStates() {
		// NORMAL is always present; the others are added only when the toolkit supports them.
		var set = EnumSet.of(WindowState.NORMAL);
		Toolkit toolkit = frame.getToolkit();
		if (toolkit.isFrameStateSupported(Frame.ICONIFIED))
			set.add(WindowState.ICONIFIED);
		if (toolkit.isFrameStateSupported(Frame.MAXIMIZED_BOTH))
			set.add(WindowState.MAXIMIZED);
		return set;
	}

	@Override
	public String getText() { return label; }

	@Override
	public String getTooltip() { return frame.getTitle(); }

	@Override
	public int getBadgeCount() { return badgeCount; }

	@Override
	public boolean isMaximizable() { return false; }

	@Override
	public boolean isIconifiable() { return false; }

	@Override
	public void close() { }

	@Override
	public void setState(WindowState state) {
		if (state == WindowState.NORMAL)
			frame.setExtendedState(Frame.NORMAL);
		else if (state == WindowState.MAXIMIZED)
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		else if (state == WindowState.ICONIFIED)
			frame.setState(Frame.ICONIFIED);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void setBadgeCount(int badgeCount) { this.badgeCount = badgeCount; }

	private static char[] toXorChars(String s) {
		char[] c = s.toCharArray();
		if (c.length < 2) c[0] ^= 0x51;
		return c;
	}

	/**
	 * Each char is XORed with key and then with a constant picked by its index modulo 7; the
	 * result is interned.
	 */
	private static String decodeString(int key, char[] chars) {
		int i, lim = chars.length;
		for (i = 0; lim > i; ++i) {
			char val = (char) (key ^ chars[i]);
			final int a;
			switch (i % 7) {
			case 0: a = 0x41; break;
			case 1: a = 0x77; break;
			case 2: a = 0x67; break;
			case 3: a = 0x3a; break;
			case 4: a = 0x4d; break;
			case 5: a = 0x5a; break;
			default: a = 0x51; break;
			}
			chars[i] = (char) (val ^ a);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean isPrimaryActive() { return frame.isActive(); }

	@Override
	public boolean isSecondaryActive() { return badgeCount > 0; }

	@Override
	public int getOrder() { return order; }

	@Override
	public void setOrder(int order) { this.order = order; }

	@Override
	public void performAction() { select(); }

	@Override
	public void select() {
		if (!frame.isVisible()) frame.setVisible(true);
		restore();
		frame.requestFocus();
	}

	@Override
	public boolean isSelected() { return frame.isFocused(); }
}
