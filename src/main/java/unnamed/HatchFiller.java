package unnamed;

/**
 * This implementation of the filler abstracts the code that draws the dots for
 * the code.
 */
public class HatchFiller implements Filler
{

	/**
	 * The side that determines where each hatch line starts.
	 */
	private final Direction side;

	/**
	 * Creates a new hatch filler that can fill in a hatch on the specified side
	 * of the symbol.
	 */
	public HatchFiller(Direction side)
	{
		this.side = side;
	}

	// ************************************************************************
	// filler method
	// ************************************************************************

	@Override
	public void fill(boolean[][] bitmap, CodeContext context)
	{
		int centerX = context.getOffset(2) + context.getDiameter() / 2;
		double slope = 2d / context.scale();
		int y = 1 - (context.getDiameter() % 2);
		int count = Math.min(centerX - y, context.getExtent() - centerX);

		if (count < 1)
			return;

		// widen the spacing if the hatch lines would not fit

		if (context.getHatchLength() / slope >= count)
		{
			slope *= 3d / 2d;
			if (context.getHatchLength() / slope >= count)
				slope = (double) context.getHatchLength() / count;
		}

		// add filler dots for this fill pattern

		int step = 0;
		for (double i = context.getHatchLength(); i > 0; i -= slope)
		{
			GridUtils.markRegion(bitmap, (side == Direction.LEFT) ? (int) (+context.getHatchLength() - i + 0.001) : 0, centerX + step, (int) (i + 0.001), 1);
			GridUtils.markRegion(bitmap, (side == Direction.LEFT) ? (int) (+context.getHatchLength() - i + 0.001) : 0, centerX - y - step, (int) (i + 0.001), 1);
			step++;
		}
	}
}
