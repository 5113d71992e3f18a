package unnamed;

public class NamedChild
{
	String label;

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @return the target
	 */
	public XmlAttributes getTarget()
	{
		return target;
	}

	XmlAttributes target;

}
