/*
 * Radio menu item that sets a mnemonic, tooltip and accelerator only when each is given, meaning a
 * nonzero mnemonic, a non-null description and a positive key code. It uses the saved name as its
 * action command, falling back to the title.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class MenuRadioItem extends JRadioButtonMenuItem
{
	public MenuRadioItem(Action a)
	{
		super(a);
	}
	public MenuRadioItem(String title, boolean state)
	{
		this(title, (char)0, null, state, 0, 0, null);
	}
	public MenuRadioItem(String name, char mnemonic, String desc, boolean state, int vk, int keyMask, String savedName)
	{
		super(name, state);

		if (mnemonic != 0)
		{
			setMnemonic(mnemonic);
		}

		if (desc != null)
		{
			setToolTipText(desc);
		}

		if (vk > 0)
		{
			setAccelerator(KeyStroke.getKeyStroke(vk, keyMask));
		}

		setActionCommand(savedName != null ? savedName : name);

	}

	public boolean isOpaque()
	{
		// Items that MnemonicMenu treats as disabled are drawn as not opaque.
		return !MnemonicMenu.isDisabledItem(this) && super.isOpaque();
	}

}
