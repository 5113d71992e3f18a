package flgl.util;

@SuppressWarnings("unused")
public record DDimension3( double width, double height, double depth ) {
	private final static String[] separators;
	static {
		final String[] decoded = new String[ 2 ];
		int count = 0;
		final String crypted = "";
		final int cryptedLength = "".length();
		char ixStep = '\u0003';
		int ixFrom = -1;
		while( true ) {
			ixFrom++;
			decoded[ count++ ] = decodeString( 37, decodeChars( crypted.substring( ixFrom, ixFrom + ixStep ) ) );
			if( ( ixFrom += ixStep ) >= cryptedLength ) break;
			// the character after a chunk holds the length of the next chunk
			ixStep = crypted.charAt( ixFrom );
		}
		separators = decoded;
	}

	@Override
	public String toString() {
		return width() + separators[ 1 ] + height() + separators[ 0 ] + depth;
	}

	private static char[] decodeChars( final String cryptedString ) {
		final char[] theChars = cryptedString.toCharArray();
		if( theChars.length < 2 ) theChars[ 0 ] ^= 121;
		return theChars;
	}

	private static String decodeString( final int code, final char[] theChars ) {
		for( int ix = 0, ixSize = theChars.length; ix < ixSize; ix++ ) {
			theChars[ ix ] ^= code ^ ( switch( ix % 7 ) {
				case  0 -> 57;
				case  1 -> 82;
				case  2 -> 88;
				case  3 -> 75;
				case  4 -> 99;
				case  5 -> 100;
				default -> 121;
			} );
		}
		return new String( theChars ).intern();
	}
} // record DDimension3
