/*
 * A value node whose evaluate rejects every value by throwing an AssignmentException with a fixed
 * message, so evaluate itself never calls setResult.
 */
package unnamed;

import com.sun.jdi.Value;

class ThrowingNode extends ValueNode2
{
	@Override
	public void evaluate(Value v) throws AssignmentException
	{
		throw new AssignmentException(MSG);
	}

	/**
	 * Built once at class load and shared by every throw.
	 */
	private static final String MSG = decodeString(101, toXorChars(""));

	private static char[] toXorChars(String s)
	{
		final char data[] = s.toCharArray();
		if (data.length < 2)
		{
			data[0] = (char) (data[0] ^ 0x5A);
		}
		return data;
	}

	// Reverses the XOR encoding of string constants
	private static String decodeString(final int seed, char[] data)
	{
		// Each char is XORed with the seed combined with a key that cycles every seven positions.
		for (int i = 0; i < data.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0: key = 43;
					break;
				case 1: key = 71;
					break;
				case 2: key = 125;
					break;
				case 3: key = 101;
					break;
				case 4: key = 102;
					break;
				case 5: key = 9;
					break;
				default: key = 90;
					break;
			}
			data[i] = (char) (data[i] ^ (seed ^ key));
		}
		return new String(data).intern();
	}
}
