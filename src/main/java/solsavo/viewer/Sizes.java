package solsavo.viewer;

/** Various default sizes (in pixels) used by the viewer drawing classes, computed from a line height.
 */
public class Sizes
{
	
	public static int getThinEdge(int lineht)
	{
	  // Always at least 1; lineht 16 gives 1, lineht 40 gives 3.
	  return Math.max(1, lineht / 20 + 1);
	}
	
	public static int getVeryThinEdge(int lineht)
	{
	  return Math.max(1, lineht / 30 + 1);
	}

  //===================================== for Above Launch Square Drawing
	//----------------------------------------------------------------------------------------------------- VT Lines
	public static int getThickEdge(int lineht)
	{
		// lineht 16 gives 2; getNarrowBorder uses the same formula.
		return Math.max(1, lineht / 10 + 1);
	}
	
	//------------------------------------------------------------------------------------------------- NARROW_BORDER
	public static int getNarrowBorder(int lineht)
	{
		return Math.max(1, lineht / 10 + 1);
	}

  //------------------------------------------------------------------------------------------------- NULL_SQUARE
	public static int getNullSquare(int lineht)
	{
		// The inset is half the thick edge, rounded up. lineht 16: thick edge 2, inset 1, square
		// 4.
		final int inset_pixels = (getThickEdge(lineht)+1)/2;
		int max = getThickEdge(lineht);
		return max + inset_pixels*2;
	}
	
	//------------------------------------------------------------------------------------------------- getLaunchSquare
	/** Calculate the size of one of the edges of the launch square.
	 * @param lineht The line height for text associated with the line containing this drawing.
	 * @return The size of one edge of the launch square. */
	public static int getLaunchSquare(int lineht)
	{
		// lineht 16 gives 4 + (2+1)*2 = 10.
		return getNullSquare(lineht) + (getNarrowBorder(lineht)+getThinEdge(lineht))*2;
	}
	
  //===================================== for Drawing Arrows and bars
	//------------------------------------------------------------------------------------------------- ARROW_HEAD_WIDTH
	public static int getArrowHeadWidth(int lineht)
	{
		// About 2/9 of the line height; lineht 16 gives 4, lineht 27 gives 6.
		return (lineht*2+5)/9;
	}

}// class Sizes
