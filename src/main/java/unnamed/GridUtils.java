package unnamed;

public final class GridUtils
{
	private GridUtils()
	{
	}

	// ************************************************************************
	// static methods
	// ************************************************************************

	/** Computes a spacing from the given offsets and the context's aspect ratio. */
	public static double spacing(double x, double y, CodeContext context)
	{
		try
		{
			if (context.getModuleSize() <= 3)
				return context.getModuleSize();
			return context.getModuleSize() * Math.floor(Math.sqrt(1 + (x * x) / ((y * y) / context.scale() / context.scale())));
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw e;
		}
	}

	/**
	 * Sets every cell of the given region to true, ignoring cells that lie
	 * outside the bitmap.
	 */
	public static void markRegion(boolean[][] output, int startRow, int startCol, int rows, int cols)
	{
		for (int i = startRow; i < startRow + rows; i++)
			for (int j = startCol; j < startCol + cols; j++)
				try
				{
					output[i][j] = true;
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
				}
	}

}
