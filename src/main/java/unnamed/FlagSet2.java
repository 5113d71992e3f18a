/*
 * Mutable record of two booleans, a size, a count and an enabled flag.
 */
package unnamed;

class FlagSet2 {

	public FlagSet2(boolean lowBits, boolean highBits, int level) {
		this.first = lowBits;
		this.second = highBits;
		this.size = level;
	}

	/**
	 * The constructor sets only three fields, so count and enabled are copied explicitly to make
	 * the result match field for field.
	 */
	public FlagSet2 copy() {

		FlagSet2 flagCopy = new FlagSet2(first, second, size);
		flagCopy.count = count;
		flagCopy.enabled = enabled;

		return flagCopy;
	}

	public int count = 0;

	public boolean enabled;

	public boolean first;

	public boolean second;

	public int size;

}
