/*
 * Builds a view definition from a DOM element. It reads the view's name, label and integer depth,
 * then creates a StructureGroup for each group child element and fills it with structure types. A
 * kind value read from each type element picks one of four constructors (hash table, list, array
 * or binary tree), and further values read from that element become the constructor arguments.
 * Every name passed to XmlHelper comes from a static table decoded at class load. Parse failures
 * leave the constructor, so no object results from an element that fails partway.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;
import solsavo.viewer.presentation.GenericLinkedViewBase;

import org.w3c.dom.Element;

public class ViewConfig
{
	private final String name;
	private final String label;
	private final int depth;

	private final List<StructureGroup> groups;

	public ViewConfig(Element view) throws ParseFailure
	{
		name = XmlHelper.getString(view, strings[32]);
		label = XmlHelper.getString(view, strings[21]);
		depth = XmlHelper.getInteger(view, strings[5]);

		// Groups are added in document order, and each StructureGroup joins the list before its
		// types are parsed.
		groups = new ArrayList<StructureGroup>();

		List<Element> groupElements = XmlHelper.getChildElements(view, strings[25]);

		// This view, built with a null argument, serves only as the enclosing instance the inner
		// ListStructureType class requires; the other three types are static nested classes built
		// without it.
		GenericLinkedView glv = new GenericLinkedView(null);

		for (Element groupElement : groupElements)
		{
			StructureGroup sg = new StructureGroup();
			sg.name = XmlHelper.getString(groupElement, strings[35]);
			sg.structures = new ArrayList<GenericLinkedViewBase.StructureType>();
			groups.add(sg);

			for (Element type : XmlHelper.getChildElements(groupElement, strings[14]))
			{
				// kind is compared with four table strings in turn, and a kind that matches none
				// of them adds nothing for that element and raises no error.
				String kind = XmlHelper.getString(type, strings[13]);

				try
				{
					// A hash table type takes seven looked-up values and a trailing null; table
					// entries 33 and 0 are also read by the binary tree branch, so both kinds
					// share those two names.
					if (kind.equals(strings[7]))
					{
						sg.structures.add(new GenericLinkedViewBase.HashTableStructureType(XmlHelper
						        .getString(type, strings[12]), XmlHelper.getString(type, strings[3]),
						        XmlHelper.getString(type, strings[16]), XmlHelper
						                .getString(type, strings[17]), XmlHelper.getString(
						                type, strings[33]), XmlHelper.getString(type,
						                strings[6]), XmlHelper.getString(type, strings[0]), null));
					}
					else if (kind.equals(strings[24]))
					{
						// A list type takes five looked-up values, fixed empty strings in the
						// fourth and sixth positions, two false flags, a zero and a trailing null.
						sg.structures.add(glv.new ListStructureType(XmlHelper.getString(
						        type, strings[8]), XmlHelper.getString(type,
						        strings[19]), XmlHelper.getString(type, strings[2]), "",
						        XmlHelper.getString(type, strings[20]), "",
						        XmlHelper.getString(type, strings[9]), false, false, 0,
						        null));
					}
					else if (kind.equals(strings[11]))
					{
						// An array type takes four looked-up values and a trailing null.
						sg.structures.add(new GenericLinkedViewBase.ArrayStructureType(XmlHelper.getString(
						        type, strings[4]), XmlHelper
						        .getString(type, strings[1]),
						        XmlHelper.getString(type, strings[10]), XmlHelper
						                .getString(type, strings[27]), null));
					}
					else if (kind.equals(strings[29]))
					{
						// A binary tree type takes eleven looked-up values and a trailing null.
						sg.structures.add(new GenericLinkedViewBase.BinaryTreeStructureType(XmlHelper
						        .getString(type, strings[30]), XmlHelper.getString(type,
						        strings[15]), XmlHelper.getString(type, strings[18]),
						        XmlHelper.getString(type, strings[33]), XmlHelper
						                .getString(type, strings[31]), XmlHelper.getString(
						                type, strings[26]), XmlHelper.getString(type,
						                strings[22]), XmlHelper.getString(type, strings[0]),
						        XmlHelper.getString(type, strings[23]),
						        XmlHelper.getString(type, strings[28]), XmlHelper.getString(
						                type, strings[34]), null));
					}
				}
				catch (ParseFailure e)
				{
					// asFault returns its argument unchanged, so the original ParseFailure is
					// rethrown as is.
					throw asFault(e);
				}
			}
		}
	}

	/**
	 * Gets the depth.
	 */
	public int getDepth()
	{
		return depth;
	}

	/**
	 * Gets the name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets the label.
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Gets the list of structure groups.
	 */
	public List<StructureGroup> getGroups()
	{
		// Returns the internal list itself, so callers can change this configuration's groups.
		return groups;
	}

	private static ParseFailure asFault(ParseFailure fault)
	{
		return fault;
	}

	private static final String[] strings;
	static
	{
		// Two passes fill one 36-entry table, each with its own seed and starting part length; the
		// second pass continues at count, so its parts follow the first pass's entries.
		final String[] s = new String[36];
		int count = 0;
		String encoded = "";
		String part;
		int length = encoded.length();
		int partLength = '\b';
		int index = -1;
		// Each following part's length is stored in the character before it.
		while (true)
		{
			index++;
			part = encoded.substring(index, index + partLength);
			s[count++] = xorDecode(109, prepareChars(part));
			if ((index += partLength) >= length)
			{
				break;
			}
			partLength = encoded.charAt(index);
		}
		// encoded, length, partLength and index must be reset before the second pass, while count
		// is kept so entries are appended.
		encoded = "";
		length = encoded.length();
		partLength = '\030';
		index = -1;
		while (true)
		{
			index++;
			part = encoded.substring(index, index + partLength);
			s[count++] = xorDecode(77, prepareChars(part));
			if ((index += partLength) >= length)
			{
				break;
			}
			partLength = encoded.charAt(index);
		}
		strings = s;
	}

	/**
	 * Decodes in place: each char is XORed with seed XOR a key part chosen by its position modulo
	 * 7, and the result is interned.
	 */
	private static String xorDecode(int seed, char[] input)
	{
		int c = 0;
		char[] chars = input;
		int key = seed;
		int length = input.length;
		while (length > c)
		{
			int keyPart;
			switch (c % 7)
			{
				case 0:
					keyPart = 33;
					break;
				case 1:
					keyPart = 109;
					break;
				case 2:
					keyPart = 10;
					break;
				case 3:
					keyPart = 72;
					break;
				case 4:
					keyPart = 68;
					break;
				case 5:
					keyPart = 30;
					break;
				default:
					keyPart = 91;
					break;
			}
			chars[c] = ((char) (chars[c] ^ (key ^ keyPart)));
			c++;
		}
		return new String(chars).intern();
	}

	/**
	 * Only single-character parts get the extra XOR before decoding.
	 */
	private static char[] prepareChars(String string)
	{
		char[] chars = string.toCharArray();

		if (chars.length < 2)
		{
			chars[0] = ((char) (chars[0] ^ 0x5B));
		}
		return chars;
	}

}
