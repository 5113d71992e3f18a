/*
 * An action tied to a DebugWindow: isCancelled asks that window to close and returns true, and
 * toString returns a label string that is built once when the class loads.
 */
package unnamed;

class CloseHandler implements Action2
{
	final DebugWindow host;

	/**
	 * Built once at class load by passing the converted chars through decryptString with key 119;
	 * the result is interned.
	 */
	private static final String label = CloseHandler.decryptString(119, CloseHandler.toXorChars("")); 
	
	CloseHandler(DebugWindow host1)
	{
		super();
		this.host = host1;
	}

	// closes the window; always reports success
	@Override
	public boolean isCancelled()
	{
		this.host.closeWindow();
		return true;
	}
	
	@Override
	public String toString()
	{
		return label;
	}

	private static char[] toXorChars(final String arg)
	{
		final char[] argChars = arg.toCharArray();

		if( argChars.length < 2 )
		{
			argChars[0] ^= 0x74;
		}

		return argChars;
	}

	private static String decryptString(int key,
	                                    char[] stringBytes)
	{
		for( int offset = 0, length = stringBytes.length; offset < length; ++offset )
		{
			// Each char is XORed with the key and one of seven constants picked by offset mod 7,
			// so offset 8 uses the same constant as offset 1.
			stringBytes[offset] ^= key ^ (
				offset % 7 == 0
				? 0x49
				: offset % 7 == 1
				  ? 0x1f
				  : offset % 7 == 2
				    ? 0x76
				    : offset % 7 == 3
				      ? 0x04
				      : offset % 7 == 4
				        ? 0x37
				        : offset % 7 == 5
				          ? 0x76
				          : 0x74);
		}

		return new String(stringBytes).intern();
	}
}
