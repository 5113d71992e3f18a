/*
 * An activation check whose check() always passes. It is shared through one static instance and
 * shows a display name that is decoded once when the class loads.
 */
package unnamed;

public class AlwaysEnabledCondition implements ActivationCheck {
	/**
	 * Shared instance returned by getInstance, so callers reuse this object instead of
	 * constructing their own.
	 */
	static AlwaysEnabledCondition INSTANCE = new AlwaysEnabledCondition();

	public static AlwaysEnabledCondition getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	public String toString() { return description; }
	
	private static
	char[] toXorChars(String text) {
		char[] result = text.toCharArray();
		if (result.length < 2)
			result[0] ^= 1;
		return result;
	}
	
	/**
	 * Decodes in place by XORing each char with xorKey and with a mask chosen by index modulo 7,
	 * so positions 0 and 7 share a mask. It returns the interned result.
	 */
	private static
	String decodeString(int xorKey, char[] value) {
		for (int i = 0; i < value.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0: mask = 104; break;
			case 1: mask = 57; break;
			case 2: mask = 122; break;
			case 3: mask = 58; break;
			case 4: mask = 33; break;
			case 5: mask = 78; break;
			default: mask = 1; break;
			}
			value[i] ^= xorKey ^ mask;
		}
		return new String(value).intern();
	}
	
	private static
	final String description;
	static {
		description = decodeString(44, toXorChars(""));
	}
}
