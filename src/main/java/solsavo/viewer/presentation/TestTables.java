/*
 * Builds static tables of TestAndIndex entries, grouped by kind of code element, once at class
 * load, along with a default label and arrays of weights and thresholds. The static initializer
 * first decodes 39 strings from two encoded texts using the private helpers. It then picks those
 * strings by slot to fill each table. Every field is public and mutable.
 */
package solsavo.viewer.presentation;

class TestTables
{
	public static String defaultLabel;

	public static TestAndIndex[] emptyTests;
	public static TestAndIndex[] classTests;
	public static TestAndIndex[] methodTests;
	public static TestAndIndex[] fieldTests;
	public static TestAndIndex[] parameterTests;
	public static TestAndIndex[] returnTests;
	public static TestAndIndex[] arrayTests;
	public static TestAndIndex[] constructorTests;
	public static TestAndIndex[] annotationTests;

	public static double[] weights;
	public static double[] thresholds;

	/**
	 * When the text has fewer than two chars, its first char is XORed with a fixed constant.
	 * Longer texts pass through unchanged.
	 */
	private static char[] toXorChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= '\u0020';
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with the seed and a mask chosen by index modulo 7, so the masks
	 * repeat every seven chars: index 7 reuses the mask for index 0. The result is interned.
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
					mask = 29;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 73;
					break;
				case 4:
					mask = 53;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 32;
					break;
			}
			working[index] = (char) (working[index] ^ (state ^ mask));
		}
		return new String(working).intern();
	}

	static
	{
		// stringIndex keeps counting across both loops, so the strings from the second text land
		// after those from the first.
		String[] decodedStrings = new String[39];
		int stringIndex = 0;

		// Each encoded table is a sequence of chunks; the char after a chunk
		// gives the length of the next one.
		String encoded = "";
		int encodedLength = encoded.length();
		// position starts at -1 so that the pre-increment makes the first chunk start at 0. With a
		// length of 15, that chunk spans 0 to 14, char 15 holds the next length, and the next
		// chunk begins at 16.
		char chunkLength = 15;
		int position = -1;

		while (true)
		{
			String chunk = encoded.substring(++position, position + chunkLength);
			char[] chars = toXorChars(chunk);
			decodedStrings[stringIndex++] = decodeChars(114, chars);
			if ((position += chunkLength) >= encodedLength)
				break;
			chunkLength = encoded.charAt(position);
		}

		encoded = "";
		encodedLength = encoded.length();
		// The second text is read the same way, starting with a 9-char chunk and a different seed.
		chunkLength = 9;
		position = -1;

		while (true)
		{
			String chunk = encoded.substring(++position, position + chunkLength);
			char[] chars = toXorChars(chunk);
			decodedStrings[stringIndex++] = decodeChars(27, chars);
			if ((position += chunkLength) >= encodedLength)
				break;
			chunkLength = encoded.charAt(position);
		}

		defaultLabel = decodedStrings[22];
		// Each TestAndIndex pairs a test string with an index. The first entry here has a null
		// test string and index 0.
		emptyTests = new TestAndIndex[] {
			new TestAndIndex((String) null, 0),
			new TestAndIndex(decodedStrings[38], 1),
			new TestAndIndex(decodedStrings[13], 2),
			new TestAndIndex(decodedStrings[35], 3),
			new TestAndIndex(decodedStrings[11], 4)
		};
		// Indices 0 through 27 each belong to exactly one entry, while index 28 is shared by many
		// entries across these tables.
		classTests = new TestAndIndex[] {
			new TestAndIndex(decodedStrings[5], 5),
			new TestAndIndex(decodedStrings[15], 6),
			new TestAndIndex(decodedStrings[27], 7),
			new TestAndIndex(decodedStrings[17], 8),
			new TestAndIndex(decodedStrings[37], 9),
			new TestAndIndex(decodedStrings[19], 10),
			new TestAndIndex(decodedStrings[3], 28),
			new TestAndIndex(decodedStrings[9], 28),
			new TestAndIndex(decodedStrings[26], 28),
			new TestAndIndex(decodedStrings[30], 28),
			new TestAndIndex(decodedStrings[33], 28),
			new TestAndIndex(decodedStrings[36], 28)
		};
		methodTests = new TestAndIndex[] {
			new TestAndIndex(decodedStrings[16], 11),
			new TestAndIndex(decodedStrings[32], 12),
			new TestAndIndex(decodedStrings[28], 13)
		};
		fieldTests = new TestAndIndex[] {
			new TestAndIndex(decodedStrings[6], 14)
		};
		// The parameter and return tables have the same shape: one decoded string, an empty string
		// compared with TestType.EQ, then slots 7 and 21 at index 28. Slots 7 and 21 also appear
		// in the constructor and annotation tables.
		parameterTests = new TestAndIndex[] {
			new TestAndIndex(decodedStrings[24], 15),
			new TestAndIndex("", TestType.EQ, 16),
			new TestAndIndex(decodedStrings[7], 28),
			new TestAndIndex(decodedStrings[21], 28)
		};
		returnTests = new TestAndIndex[] {
			new TestAndIndex(decodedStrings[12], 17),
			new TestAndIndex("", TestType.EQ, 18),
			new TestAndIndex(decodedStrings[7], 28),
			new TestAndIndex(decodedStrings[21], 28)
		};
		// The only entry carries Integer.MAX_VALUE instead of a number in the 0 to 28 range used
		// elsewhere.
		arrayTests = new TestAndIndex[] {
			new TestAndIndex(decodedStrings[4], Integer.MAX_VALUE)
		};
		constructorTests = new TestAndIndex[] {
			new TestAndIndex(decodedStrings[14], 19),
			new TestAndIndex(decodedStrings[23], 20),
			new TestAndIndex(decodedStrings[2], 21),
			new TestAndIndex(decodedStrings[29], 22),
			new TestAndIndex(decodedStrings[10], 23),
			new TestAndIndex(decodedStrings[7], 28),
			new TestAndIndex(decodedStrings[31], 28),
			new TestAndIndex(decodedStrings[18], 28),
			new TestAndIndex(decodedStrings[1], 28),
			new TestAndIndex(decodedStrings[0], 28),
			new TestAndIndex(decodedStrings[21], 28)
		};
		annotationTests = new TestAndIndex[] {
			new TestAndIndex(decodedStrings[25], 24),
			new TestAndIndex(decodedStrings[20], 25),
			new TestAndIndex(decodedStrings[8], 26),
			new TestAndIndex(decodedStrings[34], 27),
			new TestAndIndex(decodedStrings[7], 28),
			new TestAndIndex(decodedStrings[21], 28)
		};
		// Only slots 0 to 5 are set; the other 94 stay at Java's default of 0.0.
		weights = new double[100];
		weights[0] = 0.1;
		weights[1] = 0.5;
		weights[2] = 0.5;
		weights[3] = 0.5;
		weights[4] = 0.5;
		weights[5] = 0.5;
		// Slots 0 through 28 are set, the same range as the table indices. Slot 28 gets -1000.0,
		// far below the others, and slots 29 to 99 stay at 0.0.
		thresholds = new double[100];
		thresholds[0] = 0.25;
		thresholds[1] = 0.25;
		thresholds[2] = 0.25;
		thresholds[3] = 0.2;
		thresholds[4] = 0.2;
		thresholds[5] = 0.5;
		thresholds[6] = 0.5;
		thresholds[7] = 0.5;
		thresholds[8] = 0.5;
		thresholds[9] = 0.5;
		thresholds[10] = 0.5;
		thresholds[11] = 0.5;
		thresholds[12] = 0.5;
		thresholds[13] = 0.5;
		thresholds[14] = 0.5;
		thresholds[15] = 0.5;
		thresholds[16] = 0.5;
		thresholds[17] = 0.5;
		thresholds[18] = 0.5;
		thresholds[19] = 0.5;
		thresholds[20] = 0.5;
		thresholds[21] = 0.5;
		thresholds[22] = 0.5;
		thresholds[23] = 0.5;
		thresholds[24] = 0.5;
		thresholds[25] = 0.5;
		thresholds[26] = 0.5;
		thresholds[27] = 0.5;
		thresholds[28] = -1000.0;
	}
}
