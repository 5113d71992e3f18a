/*
 * Menu check box item that can be hidden by a mask filter and keeps a resizable icon square at its
 * font's line height. applyMask records whether the filter shares any bit with the item's mask,
 * and isVisible and isEnabled both check that flag before Swing's own state, which is left
 * untouched, so the item comes back when a matching filter is applied. Setting an icon resizes it
 * at once.
 */
package unnamed;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

import solsavo.ResizableIcon;

//
// Check box menu item with a mask.  When a mask filter shares no bits with
// the mask, the item is hidden and disabled.
//

public class MaskedCheckBoxMenuItem extends JCheckBoxMenuItem implements MaskedItem, IconResizer {
	/**
	 * Constructors that take no mask use 0xffff, so a filter with any of the low 16 bits set keeps
	 * the item shown.
	 */
	private int mask;
	private boolean maskHidden;

	public MaskedCheckBoxMenuItem(Action action) {
		super(action);
		mask = 0xffff;
	}

	public MaskedCheckBoxMenuItem(int argMask, String text, boolean initialState) {
		this(argMask, text, ('\0'), null, initialState, 0, 0, null);
	}

	public MaskedCheckBoxMenuItem(int argMask, String text, char argMnemonic, String argToolTipText, boolean initialState,
			int keyCode, int modifiers, String argActionCommand) {
		super(text, initialState);
		mask = argMask;
		// A mnemonic of '\0' means none, and a keyCode of zero or less means no accelerator.
		if (argMnemonic != '\0') {
			setMnemonic(argMnemonic);
		}
		if (argToolTipText != null) {
			setToolTipText(argToolTipText);
		}
		if (keyCode > 0) {
			setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
		}
		if (argActionCommand != null) {
			setActionCommand(argActionCommand);
		}
	}

	public MaskedCheckBoxMenuItem(String text, boolean initialState) {
		this(0xffff, text, ('\0'), null, initialState, 0, 0, null);
	}

	public MaskedCheckBoxMenuItem(String text, char argMnemonic, boolean initialState) {
		this(0xffff, text, argMnemonic, null, initialState, 0, 0, null);
	}

	//
	// MaskedItem implementation

	@Override
	public int getMask() {
		return mask;
	}

	@Override
	public boolean isEnabled() {
		// Enabled also requires visible, so a masked item is never enabled.
		return !maskHidden && super.isEnabled() && isVisible();
	}

	@Override
	public boolean isVisible() {
		return !maskHidden && super.isVisible();
	}

	@Override
	public void setMask(int argMask) {
		mask = argMask;
	}

	@Override
	public void applyMask(int maskFilter) {
		// With mask 6, filter 1 gives 0 and hides the item, while filter 4 gives 4 and shows it.
		maskHidden = (maskFilter & mask) == 0;
	}

	//
	// IconResizer implementation

	@Override
	public void setIcon(Icon argIcon) {
		super.setIcon(argIcon);
		updateIconSize();
	}

	@Override
	public void updateIconSize() {
		Icon argIcon = getIcon();
		if (!(argIcon instanceof ResizableIcon)) {
			return;
		}
		Font menuFont = getFont();
		if (menuFont == null) {
			return;
		}
		int h = getFontMetrics(menuFont).getHeight();
		// Skips setup when the icon already matches the font height.
		if (argIcon.getIconHeight() == h) {
			return;
		}
		((ResizableIcon) argIcon).setup(h, h);
	}

	//
	// Return opaque as usual, except for disabled items, which are never
	// opaque.

	@Override
	public boolean isOpaque() {
		if (MnemonicMenu.isDisabledItem(this)) {
			return false;
		} else {
			return super.isOpaque();
		}
	}

}
