package solsavo.viewer;

/**
 * Holds descriptive information about a viewer.
 */
public class ViewerInfo
{

	/**
	 * Returns the long description for the viewer.
	 */
	public String getLongDescription()
	{
		return longDescription;
	}

	/**
	 * Returns the short description for the viewer.
	 */
	public String getShortDescription()
	{
		return shortDescription;
	}

	/**
	 * Sets the long description for the viewer.
	 */
	public void setLongDescription(String s)
	{
		longDescription = s;
	}

	/**
	 * Sets the short description for the viewer.
	 */
	public void setShortDescription(String s)
	{
		shortDescription = s;
	}

	private String shortDescription;
	private String longDescription;

}
