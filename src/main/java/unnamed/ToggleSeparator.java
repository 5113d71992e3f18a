/*
 * Separator that hides itself when an applied mask shares no bits with its own flags; while hidden
 * it reports itself as invisible and disabled. Flags 0b0110 with mask 0b0010 stay shown, and with
 * 0b1000 they hide.
 */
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

	public int getMask() { return flags; }

	public boolean isEnabled()
	{
		return !hidden && super.isEnabled() && isVisible();
	}

	public boolean isVisible()
	{
		return !hidden && super.isVisible();
	}

	public void setMask(int i) { flags = i; }

	public void applyMask(int flags)
	{
		hidden = (flags & this.flags) == 0;
	}


}
