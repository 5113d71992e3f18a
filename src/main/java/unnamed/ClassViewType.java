/*
 * Value node variant whose behaviour switches on the inherited field c, which the constructor sets
 * from the given ConfigEntry. With c set, it leaves expansion and titles to ValueOwner and shows
 * the entry's key as value text and inside its signature. Without c, it reports no source, clears
 * children on expansion and marks its info node as an error carrying creation, invocation and
 * type-view modifiers. Its label and signature text come from a static string table built once at
 * class load.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

class ClassViewType extends ValueOwner
{
	@SuppressWarnings("hiding")
	final DebugViewer viewer;

	private NamedType lookup;

	ClassViewType(DebugViewer viewer, ValueOwner instSp, ConfigEntry set)
	{
		super(viewer, instSp);
		this.viewer = viewer;
		c = set;
	}

	@Override
	public boolean expandTo(SourceOwner source, ItemCollection<ValueNode3> children,
	        boolean forceLatest, boolean throwIfDisabled)
	{
		// With c present, expansion is left entirely to ValueOwner.
		if (c != null)
		{
			return super.expandTo(source, children, forceLatest, throwIfDisabled);

		}
		else
		{
			// Without c the result is false either way; children are cleared only when lookup is
			// also null, and a null collection is skipped.
			if (lookup == null)
			{
				if (children != null)
				{
					children.removeAllChildren();
				}
				return false;
			}
			else
			{
				return false;
			}

		}
	}

	@Override
	public String nameFor(SourceOwner source)
	{
		// The name is resolved by lookup against the given source, and is null when lookup is
		// absent.
		return this.lookup == null ?
		        null :
		        this.lookup.getName(source);
	}

	@Override
	public String getDisplayLabel(NamedType forType)
	{
		// The label is the same table entry whatever forType is.
		return strings[0];
	}

	@Override
	public boolean hasSource()
	{
		return c != null;
	}

	@Override
	protected String computeTitle()
	{
		return c == null ? null : super.computeTitle();
	}

	@Override
	public ValueNode4 createInfo(SourceOwner srcSp, boolean addObjectsFirst,
	        boolean expand, boolean omitTypeNames, ColorRole ctx)
	{
		// The base info node is built first and then adjusted: without c it gets the error flag
		// and all five modifiers, and with c its value text becomes the entry key.
		ValueNode4 result = super.createInfo(srcSp, addObjectsFirst, expand,
		        omitTypeNames, ctx);
		if (c == null)
		{
			result.setError(true);
			result.addModifier(Modifier.CATEGORY_CREATE_INVOKE);
			result.addModifier(Modifier.INVOKE);
			result.addModifier(Modifier.CREATE);
			result.addModifier(Modifier.CREATE_ARRAY);
			result.addModifier(Modifier.TYPE_VIEW);
		}
		else
		{
			result.setValueText(c.getKey());
		}
		return result;
	}

	@Override
	public StringWrapper getSignature()
	{
		// The normalized entry key is wrapped between table entry 2 and table entry 1, so c must
		// be non-null when this is called.
		String name = FileNames.normalize((CharSequence) c.getKey());
		return new StringWrapper(strings[2] + name + strings[1]);
	}

	@Override
	public Type getType()
	{
		return lookup;
	}

	/**
	 * Decodes in place: each char is XORed with seed XOR a key part chosen by the char's position
	 * modulo 7, so the key pattern repeats every seven chars, and the result is interned so equal
	 * strings share one instance.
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
					keyPart = 6;
					break;
				case 1:
					keyPart = 12;
					break;
				case 2:
					keyPart = 52;
					break;
				case 3:
					keyPart = 104;
					break;
				case 4:
					keyPart = 51;
					break;
				case 5:
					keyPart = 6;
					break;
				default:
					keyPart = 89;
					break;
			}
			chars[c] = ((char) (chars[c] ^ (key ^ keyPart)));
			c++;
		}
		return new String(chars).intern();
	}

	/**
	 * Single-character parts get one extra XOR here before xorDecode runs; longer parts pass
	 * through unchanged.
	 */
	private static char[] prepareChars(String string)
	{
		char[] chars = string.toCharArray();

		if (chars.length < 2)
		{
			chars[0] = ((char) (chars[0] ^ 0x59));
		}
		return chars;
	}

	private static final String[] strings;
	static
	{
		// The first part's length comes from partLength, and index then lands on the length char,
		// which the pre-increment skips. For example, with a first length of 12 the part spans
		// indexes 0 to 11, the char at 12 gives the next length, and the next part starts at 13.
		final String[] s = new String[3];
		int count = 0;
		String encoded = "";
		String part;
		int length = encoded.length();
		int partLength = '\f';
		int index = -1;
		// Each following part's length is stored in the character before it.
		while (true)
		{
			index++;
			part = encoded.substring(index, index + partLength);
			s[count++] = xorDecode(124, prepareChars(part));
			if ((index += partLength) >= length)
			{
				break;
			}
			partLength = encoded.charAt(index);
		}
		strings = s;
	}
}
