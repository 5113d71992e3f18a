package unnamed;

import javax.swing.JSeparator;

@SuppressWarnings("serial")

public class ToggleSeparator	extends JSeparator
							implements MaskedItem
{
	private int flags;
	private boolean hidden;

	public ToggleSeparator(int flags)
	{
		this.flags = flags;
	}

	public int getValue() { return flags; }

	public boolean isEnabled()
	{
		return !hidden && super.isEnabled() && isVisible();
	}

	public boolean isVisible()
	{
		return !hidden && super.isVisible();
	}

	public void setValue(int i) { flags = i; }

	public void applyFlags(int flags)
	{
		hidden = (flags & this.flags) == 0;
	}


}
