package flgl.util;

/**
 * Representation of real numbers of type Double.<p>
 * This class is a wrapper of the original Java's function, <tt>String.valueOf()</tt>.
 */
public class ExpFmt {
	/**
     * Rewrites real numbers of type Double as String<p>
     * Like <tt>String.valueOf()</tt>, with the digits after the decimal point
     * shortened to the required precision.
     *
     * @param val original number, real of type Double
     * @param precision required precision
     * @return formatted String
     */
	public static String format( double val, int precision ) {
	    String str = String.valueOf( val );
	    String dest = str;
	    int p1 = str.indexOf( "." );
	    int ex = str.indexOf( "" );
	    if( ex == -1 ) ex = str.indexOf( "" );
	    if( ex == -1 ) ex = str.length();
	    if( p1 != -1 && ex > p1 + precision  )
	     {
	        dest = str.substring( 0, p1 + precision + 1 );
	        if( ex < str.length() ) dest += str.substring( ex );
	    }

	    return dest;
	}
}
