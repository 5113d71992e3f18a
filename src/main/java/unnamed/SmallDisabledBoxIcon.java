/*
 * A disabled box whose setup scales requested sizes to three quarters.
 */
package unnamed;

public class SmallDisabledBoxIcon extends DisabledBoxIcon
{
	@Override
	public void setup(final int ideal, final int inflexible)
	{
		super.setup((ideal * 3 + 2) / 4, (inflexible * 3 + 2) / 4);
	}
}
