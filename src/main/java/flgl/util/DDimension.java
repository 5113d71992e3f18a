/*
 * Holds a width and a height and prints them as width, separator, height. The separator is built
 * once at class load by decodeString, which XORs each character with code and a value chosen by
 * the index modulo 7, then interns the result.
 */
package flgl.util;

@SuppressWarnings("unused")
public record DDimension(double width, double height) {
	private final static String separator = decodeString( 93, decodeChars( "" ) );

	@Override
	public String toString() {
		return width + separator + height;
	}

	private static char[] decodeChars( final String cryptedString ) {
		final char[] theChars = cryptedString.toCharArray();
		if( theChars.length < 2 ) theChars[ 0 ] ^=  3;
		return theChars;
	}

	private static String decodeString( final int code, final char[] theChars ) {
		for( int ix = 0, ixSize = theChars.length; ix < ixSize; ix++ ) {
			theChars[ ix ] ^= code ^ ( switch( ix % 7 ) {
				case  0 -> 9;
				case  1 -> 70;
				case  2 -> 106;
				case  3 -> 122;
				case  4 -> 70;
				case  5 -> 55;
				default -> 3;
			} );
		}
		return new String( theChars ).intern();
	}
} // record DDimension
