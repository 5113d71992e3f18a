/*
 * Pairs a Field with a numeric weight. toString joins the field's name, a separator and the
 * weight. The separator is computed once at class load by passing a char array through the two
 * private helpers below.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Field;

class FieldWeight
{
	public Field field;
	public double weight;
	private static final String separator;

	static
	{
		char[] chars = toXorChars("");
		separator = decodeChars(97, chars);
	}

	FieldWeight(Field f, double w)
	{
		field = f;
		weight = w;
	}
	
	@Override
	public String toString()
	{
		return field.getName() + separator + weight;
	}

	private static char[] toXorChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= '\u0060';
		}
		return chars;
	}

	/**
	 * XORs each char in place with the seed and a mask chosen by index modulo 7, then returns the
	 * interned string.
	 */
	private static String decodeChars(int seed, char[] chars)
	{
		final int length = chars.length;
		char[] working = chars;
		int state = seed;
		for (int index = 0; index < length; index++)
		{
			final int mask;
			switch (index % 7)
			{
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 109;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 96;
					break;
			}
			working[index] = (char) (working[index] ^ (state ^ mask));
		}
		return new String(working).intern();
	}
}
