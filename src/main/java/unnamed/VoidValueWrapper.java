/*
 * Wraps a JDI void value so it can be passed where wrapped values are expected. Its type comes
 * from the value itself, and its two text forms come from a two-entry label table decoded once in
 * a static block.
 */
package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

/**
 * Represents a JDI void value.
 */
public class VoidValueWrapper extends ValueWrapper
{
	private final VoidValue voidValue;

	public VoidValueWrapper(VoidValue voidValue)
	{
		super(JdiUtils.typeOf(voidValue));
		this.voidValue = voidValue;
	}

	@Override
	public Value getValue()
	{
		return this.voidValue;
	}

	@Override
	public String toText()
	{
		// Index 0 serves the display text and index 1 the debug string, so both methods return
		// shared interned strings.
		return VoidValueWrapper.labels[0];
	}

	@Override
	public String toString()
	{
		return VoidValueWrapper.labels[1];
	}

	private static final String[] labels;
	static
	{
		// Each entry is stored as its length followed by its encoded characters
		final String packed = "";
		final String strings[] = new String[2];
		int count = 0;
		int offset = -1;
		// The first label's length is fixed at six. After it, one char gives the length of the
		// next label, so the second label starts one past that char.
		int chunkLength = 6;
		while (true)
		{
			offset++;
			strings[count++] = decodeString(23, toXorChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packed.length())
			{
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		labels = strings;
	}

	private static char[] toXorChars(String s)
	{
		final char data[] = s.toCharArray();
		if (data.length < 2)
		{
			data[0] = (char) (data[0] ^ 0x43);
		}
		return data;
	}

	// Reverses the XOR encoding of string constants
	private static String decodeString(final int seed, char[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0: key = 30;
					break;
				case 1: key = 62;
					break;
				case 2: key = 55;
					break;
				case 3: key = 72;
					break;
				case 4: key = 92;
					break;
				case 5: key = 44;
					break;
				default: key = 67;
					break;
			}
			data[i] = (char) (data[i] ^ (seed ^ key));
		}
		return new String(data).intern();
	}
}
