package solsavo.viewer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains general purpose static methods used in reading and
 * writing XML elements.
 */
public final class XMLUtil
{
	/**
	 * Returns a string from a child element of an XML element.
	 */
    public static String getString(Element element,
                                                   String subElementTag)
    {
		NodeList list = element.getElementsByTagName(subElementTag);
		Node item = list.item(0);

		if (item == null)
			return null;
		return item.getTextContent();
	}

	/**
	 * Returns an enum value from a child element of an XML element.
	 */
	public static <T extends Enum<T>> T getEnum(Element element,
                                                                 String subElementTag,
                                                                 Class<T> enumType,
                                                                 T dflt)
	{
		String enumValue = getString(element, subElementTag);

		if (enumValue == null)
			return dflt;

		try
		{
			return Enum.valueOf(enumType, enumValue);
		}
		catch (IllegalArgumentException e)
		{
			return dflt;
		}
	}

	/**
	 * Returns an integer value from a child element of an XML element.
	 */
	public static int getInt(Element element, String subElementTag,
			int dflt, int min, int max)
	{
		String intString = getString(element, subElementTag);

		if (intString == null)
			return dflt;

		int value;

		try
		{
			value = Integer.valueOf(intString);
		}
		catch (NumberFormatException e)
		{
			return dflt;
		}

		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Adds a string-valued element with one text node.
	 */
    public static void addXMLString(Document document,
                                                    Node node, String name, String str)
    {
		Element element = document.createElement(name);
		element.appendChild(document.createTextNode(str));
		node.appendChild(element);
	}

	/**
	 * Adds an int-valued element with one text node.
	 */
    public static void addXMLInt(Document document,
                                                 Node node, String name, int value)
    {
		Element element = document.createElement(name);
		element.appendChild(document.createTextNode(Integer.toString(value)));
		node.appendChild(element);
	}
}
