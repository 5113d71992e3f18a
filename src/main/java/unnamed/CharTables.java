/*
 * Static 256-entry lookup tables map a character's low byte to a normalized, upper-case,
 * alternate, class or reverse character, plus a byte table of bit flags. Each accessor masks its
 * argument with 0xFF, so only the low eight bits choose the entry, and characters that differ by a
 * multiple of 0x100 give the same result. The normalize, upper and alternate tables start as
 * identity maps, and selected entries are then overwritten. The class and reverse tables start all
 * '\0' and are filled from rows whose first value is written to every code in the row.
 */
package unnamed;

public final class CharTables
{
	/**
	 * Single-bit masks for hasFlag; OR them together to test several bits at once.
	 */
	public static final int FLAG_1 = 0x1;
	public static final int FLAG_2 = 0x2;
	public static final int FLAG_4 = 0x4;
	public static final int FLAG_8 = 0x8;
	public static final int FLAG_16 = 0x10;

	private static final char[] normalizeTable = new char[0x100];
	private static final char[] classTable;
	private static final char[] reverseTable;
	private static final char[] upperTable;
	private static final char[] altTable;
	private static final byte[] flagTable;

	private static final byte SLOT_1 = 0x1;
	private static final byte SLOT_3 = 0x3;
	private static final byte SLOT_5 = 0x5;
	private static final byte SLOT_7 = 0x7;
	private static final byte SLOT_9 = 0x9;
	private static final byte SLOT_11 = 0xB;
	private static final byte SLOT_21 = 0x15;
	private static final byte SLOT_15 = 0xF;

	private CharTables()
	{
	}

	public static char normalize(char c)
	{
		// Masking keeps the index within 0..255 for any char, so 0x135 reads the same entry as '5'
		// and yields '7'.
		return normalizeTable[c & 0xFF];
	}

	static
	{
		// Identity first, so every byte not overridden below normalizes to itself.
		for (int i = 0; i < normalizeTable.length; i++)
			normalizeTable[i] = (char) i;

		normalizeTable['5'] = '7';
		normalizeTable['='] = '>';
		normalizeTable['B'] = 'C';
		normalizeTable['D'] = 'E';
		normalizeTable['I'] = 'J';
		normalizeTable['\u00a7'] = '\u00a8';
		normalizeTable['\u00a9'] = '\u00be';
		normalizeTable['\u00b0'] = '\u00d0';
		normalizeTable['\u00b4'] = '\u00cb';
		normalizeTable['\u00cc'] = ',';
	}

	public static char toAlternateForm(char c)
	{
		return altTable[c & 0xFF];
	}

	public static char toUpperCase(char c)
	{
		return upperTable[c & 0xFF];
	}

	public static boolean hasFlag(char c, int flag)
	{
		// Bitwise AND with the mask, so a combined mask passes when any one of its bits is set in
		// the byte's entry.
		return (flagTable[c & 0xFF] & flag) != 0;
	}

	public static boolean isClassed(char c)
	{
		// A zero entry means the byte has no class; any nonzero entry counts as classed.
		return classTable[c & 0xFF] != '\0';
	}

	public static char toReverse(char c)
	{
		return reverseTable[c & 0xFF];
	}

	public static char classOf(char c)
	{
		return classTable[c & 0xFF];
	}

	static
	{
		classTable = new char[0x100];
		int[][] entries = new int[][]
		{};
		// Each row lists a class value first, then the codes that share it; the inner loop also
		// covers entry[0], so the class value maps to itself.
		for (int[] entry : entries)
		{
			char cls = (char) entry[0];
			for (int code : entry)
				classTable[code] = cls;
		}

		reverseTable = new char[0x100];
		entries = new int[][]
		{};
		for (int[] entry : entries)
		{
			// Same row layout as the class table: the first code is written to every code in the
			// row, itself included.
			char code = (char) entry[0];
			for (int c : entry)
				reverseTable[c] = code;
		}

		upperTable = new char[0x100];
		// Identity first, then overrides; bytes not listed below keep their own value under
		// toUpperCase.
		for (int i = 0; i < upperTable.length; i++)
			upperTable[i] = (char) i;

		upperTable['\u0012'] = '\u0013';
		upperTable['!'] = '\"';
		upperTable[','] = '\u00be';
		upperTable['5'] = '\u00b0';
		upperTable['6'] = '\u00b6';
		upperTable['7'] = '\u00d0';
		upperTable['8'] = '\u00bc';
		upperTable['?'] = 'H';
		upperTable['B'] = 'D';
		upperTable['C'] = 'E';
		upperTable['I'] = 'K';
		upperTable['J'] = 'K';
		upperTable['\u00a7'] = '\u00a9';
		upperTable['\u00a8'] = '\u00be';
		upperTable['\u00ab'] = '9';
		upperTable['\u00ae'] = '$';
		upperTable['\u00b1'] = '#';
		upperTable['\u00b4'] = '\u00cf';
		upperTable['\u00b8'] = '\u00c8';
		upperTable['\u00bd'] = '\u00bf';
		upperTable['\u00c3'] = '\u00bb';
		upperTable['\u00c4'] = '\u00c0';
		upperTable['\u00c7'] = '\u00d2';
		upperTable['\u00cb'] = '\u00b9';
		upperTable['\u00cc'] = '\u00a9';
		upperTable['\u00d4'] = '\u00e1';

		altTable = new char[0x100];
		// Several sources share one target here, for example '5' and '7', so toAlternateForm
		// cannot be inverted.
		for (int i = 0; i < altTable.length; i++)
			altTable[i] = (char) i;

		altTable['5'] = '\u00c7';
		altTable['6'] = '\u00bd';
		altTable['7'] = '\u00c7';

		altTable['K'] = 'L';
		altTable['M'] = '\u00b9';

		altTable['\u00a7'] = '\u00c4';
		altTable['\u00a8'] = '\u00c4';
		altTable['\u00a9'] = '\u00c0';
		altTable['\u00b0'] = '\u00d2';
		altTable['\u00b6'] = '\u00bf';
		altTable['\u00b8'] = '\u00b9';
		altTable['\u00be'] = '\u00c0';
		altTable['\u00bf'] = '\u00c0';
		altTable['\u00c1'] = '\u00c4';
		altTable['\u00cf'] = '\u00b9';
		altTable['\u00d0'] = '\u00d2';
		altTable['\u00f2'] = '\u00d2';
		altTable['\u00f6'] = '\u00bf';

		flagTable = new byte[]
		{};
	}
}
