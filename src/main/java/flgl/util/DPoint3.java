package flgl.util;

/**
 * Represents a three-dimensional abstract point having <tt>double</tt> precision
 */
@SuppressWarnings("unused")
public record DPoint3(double x, double y, double z) {
	private final static String[] separators;
	static {
		final String[] decoded = new String[ 2 ];
		int count = 0;
		final String crypted = "";
		final int cryptedLength = "".length();
		char ixStep = '\u0002';
		int ixFrom = -1;
		while( true ) {
			ixFrom++;
			decoded[ count++ ] = decodeString( 13, decodeChars( crypted.substring( ixFrom, ixFrom + ixStep ) ) );
			if( ( ixFrom += ixStep ) >= cryptedLength ) break;
			// the character after a chunk holds the length of the next chunk
			ixStep = crypted.charAt( ixFrom );
		}
		separators = decoded;
	}

	/**
	* Calculates a point in homogeneous coordinates
	*/
	public static DPoint3 create( final double x, final double y, final double z, final Matrix44 mat ) {
		final double[][] matrix = mat.matrix;

		final double a11 = matrix[ 0 ][ 0 ];
		final double a12 = matrix[ 0 ][ 1 ];
		final double a13 = matrix[ 0 ][ 2 ];
		final double a14 = matrix[ 0 ][ 3 ];

		final double a21 = matrix[ 1 ][ 0 ];
		final double a22 = matrix[ 1 ][ 1 ];
		final double a23 = matrix[ 1 ][ 2 ];
		final double a24 = matrix[ 1 ][ 3 ];

		final double a31 = matrix[ 2 ][ 0 ];
		final double a32 = matrix[ 2 ][ 1 ];
		final double a33 = matrix[ 2 ][ 2 ];
		final double a34 = matrix[ 2 ][ 3 ];

		final double a41 = matrix[ 3 ][ 0 ];
		final double a42 = matrix[ 3 ][ 1 ];
		final double a43 = matrix[ 3 ][ 2 ];
		final double a44 = matrix[ 3 ][ 3 ];

		final double x1 = a11 * x + a12 * y + a13 * z + a14;
		final double y1 = a21 * x + a22 * y + a23 * z + a24;
		final double z1 = a31 * x + a32 * y + a33 * z + a34;
		final double w1 = a41 * x + a42 * y + a43 * z + a44;

		return new DPoint3( x1 / w1, y1 / w1, z1 / w1 );
	}

	public final boolean sameIntXY( final DPoint3 point ) {
		return  (int)x == (int)point.x &&  (int)y == (int)point.y;
	}

	public final DPoint3 fit( final int swappedWidthHeightBits ) {
		if( ( swappedWidthHeightBits & 1 ) == 1 ) {
			return new DPoint3( Math.round( x ) + 0.5, Math.round( y ) + 0.5, DPoint3.this.z );
		}
		else {
			return new DPoint3( Math.round( x ), Math.round( y ), DPoint3.this.z );
		}
	}

	@Override
	public String toString() {
		return "" + DPoint3.this.x + separators[ 0 ] +
		y + separators[ 1 ] + DPoint3.this.z + "";
	}

	/**
	* Transforms this point and returns the result.
	*/
	public final DPoint3 transform( final Matrix44 mat ) {
		final double[][] matrix = mat.matrix;

		final double a11 = matrix[ 0 ][ 0 ];
		final double a12 = matrix[ 0 ][ 1 ];
		final double a13 = matrix[ 0 ][ 2 ];
		final double a14 = matrix[ 0 ][ 3 ];

		final double a21 = matrix[ 1 ][ 0 ];
		final double a22 = matrix[ 1 ][ 1 ];
		final double a23 = matrix[ 1 ][ 2 ];
		final double a24 = matrix[ 1 ][ 3 ];

		final double a31 = matrix[ 2 ][ 0 ];
		final double a32 = matrix[ 2 ][ 1 ];
		final double a33 = matrix[ 2 ][ 2 ];
		final double a34 = matrix[ 2 ][ 3 ];

		final double a41 = matrix[ 3 ][ 0 ];
		final double a42 = matrix[ 3 ][ 1 ];
		final double a43 = matrix[ 3 ][ 2 ];
		final double a44 = matrix[ 3 ][ 3 ];

		final double w1 = a41 * DPoint3.this.x + a42 * DPoint3.this.y + a43 * DPoint3.this.z + a44;

		return new DPoint3(   ( a11 * DPoint3.this.x + a12 * DPoint3.this.y + a13 * DPoint3.this.z + a14 ) / w1,
		/*...*/ ( a21 * DPoint3.this.x + a22 * DPoint3.this.y + a23 * DPoint3.this.z + a24 ) / w1,
		/*...*/ ( a31 * DPoint3.this.x + a32 * DPoint3.this.y + a33 * DPoint3.this.z + a34 ) / w1 );
	}

	/**
	* Transforms this point into the closest integer point and returns that result.
	*/
	public final DPoint3 transformAndFit( final Matrix44 mat,
	final int swappedWidthHeightBits ) {
		final double[][] matrix = mat.matrix;

		final double a11 = matrix[ 0 ][ 0 ];
		final double a12 = matrix[ 0 ][ 1 ];
		final double a13 = matrix[ 0 ][ 2 ];
		final double a14 = matrix[ 0 ][ 3 ];

		final double a21 = matrix[ 1 ][ 0 ];
		final double a22 = matrix[ 1 ][ 1 ];
		final double a23 = matrix[ 1 ][ 2 ];
		final double a24 = matrix[ 1 ][ 3 ];

		final double a31 = matrix[ 2 ][ 0 ];
		final double a32 = matrix[ 2 ][ 1 ];
		final double a33 = matrix[ 2 ][ 2 ];
		final double a34 = matrix[ 2 ][ 3 ];

		final double a41 = matrix[ 3 ][ 0 ];
		final double a42 = matrix[ 3 ][ 1 ];
		final double a43 = matrix[ 3 ][ 2 ];
		final double a44 = matrix[ 3 ][ 3 ];

		final double x1 = ( a11 * DPoint3.this.x + a12 * DPoint3.this.y + a13 * DPoint3.this.z + a14 );
		final double y1 = ( a21 * DPoint3.this.x + a22 * DPoint3.this.y + a23 * DPoint3.this.z + a24 );
		final double z1 = ( a31 * DPoint3.this.x + a32 * DPoint3.this.y + a33 * DPoint3.this.z + a34 );
		final double w1 = a41 * DPoint3.this.x + a42 * DPoint3.this.y + a43 * DPoint3.this.z + a44;

		if( ( swappedWidthHeightBits & 1 ) == 1 ) {
			return new DPoint3( Math.round( x1 / w1 ) + 0.5, Math.round( y1 / w1 ) + 0.5, z1 / w1 );
		}
		else {
			return new DPoint3( Math.round( x1 / w1 ), Math.round( y1 / w1 ), z1 / w1 );
		}
	}

	/**
	* Transforms this point with the matrix <tt>from</tt>, shifts the result by <tt>offsetX</tt>
	* and <tt>offsetY</tt>, and transforms the shifted point with the matrix <tt>to</tt>.
	*/
	public final DPoint3 slide( final Matrix44 from,
	final double offsetX, final double offsetY, final Matrix44 to ) {
		final double[][] matFrom = from.matrix;

		final double a11 = matFrom[ 0 ][ 0 ];
		final double a12 = matFrom[ 0 ][ 1 ];
		final double a13 = matFrom[ 0 ][ 2 ];
		final double a14 = matFrom[ 0 ][ 3 ];

		final double a21 = matFrom[ 1 ][ 0 ];
		final double a22 = matFrom[ 1 ][ 1 ];
		final double a23 = matFrom[ 1 ][ 2 ];
		final double a24 = matFrom[ 1 ][ 3 ];

		final double a31 = matFrom[ 2 ][ 0 ];
		final double a32 = matFrom[ 2 ][ 1 ];
		final double a33 = matFrom[ 2 ][ 2 ];
		final double a34 = matFrom[ 2 ][ 3 ];

		final double a41 = matFrom[ 3 ][ 0 ];
		final double a42 = matFrom[ 3 ][ 1 ];
		final double a43 = matFrom[ 3 ][ 2 ];
		final double a44 = matFrom[ 3 ][ 3 ];
		final double w1 = a41 * DPoint3.this.x + a42 * DPoint3.this.y + a43 * DPoint3.this.z + a44;

		// the point transformed by "from", before the offsets are applied
		final double xPrime =  ( a11 * DPoint3.this.x + a12 * DPoint3.this.y + a13 * DPoint3.this.z + a14 )
		/*...*/ / w1;
		final double yPrime =  ( a21 * DPoint3.this.x + a22 * DPoint3.this.y + a23 * DPoint3.this.z + a24 )
		/*...*/ / w1;
		final double zPrime =  ( a31 * DPoint3.this.x + a32 * DPoint3.this.y + a33 * DPoint3.this.z + a34 )
		/*...*/ / w1;
		final double xUp = xPrime + offsetX;
		final double yUp = yPrime + offsetY;

		final double[][] matTo = to.matrix;

		final double b11 = matTo[ 0 ][ 0 ];
		final double b12 = matTo[ 0 ][ 1 ];
		final double b13 = matTo[ 0 ][ 2 ];
		final double b14 = matTo[ 0 ][ 3 ];

		final double b21 = matTo[ 1 ][ 0 ];
		final double b22 = matTo[ 1 ][ 1 ];
		final double b23 = matTo[ 1 ][ 2 ];
		final double b24 = matTo[ 1 ][ 3 ];

		final double b31 = matTo[ 2 ][ 0 ];
		final double b32 = matTo[ 2 ][ 1 ];
		final double b33 = matTo[ 2 ][ 2 ];
		final double b34 = matTo[ 2 ][ 3 ];

		final double b41 = matTo[ 3 ][ 0 ];
		final double b42 = matTo[ 3 ][ 1 ];
		final double b43 = matTo[ 3 ][ 2 ];
		final double b44 = matTo[ 3 ][ 3 ];

		final double w2 = b41 * xUp + b42 * yUp + b43 * zPrime + b44;

		return new DPoint3( ( b11 * xUp + b12 * yUp + b13 * zPrime + b14 ) / w2,
		/*...*/ ( b21 * xUp + b22 * yUp + b23 * zPrime + b24 ) / w2,
		/*...*/ ( b31 * xUp + b32 * yUp + b33 * zPrime + b34 ) / w2 );
	}

	/**
	* Creates a new point, translated by the provided offsets
	*/
	public final DPoint3 translate( final double offsetX, final double offsetY, final double offsetZ ) {
		return new DPoint3( x + offsetX, y + offsetY, z + offsetZ );
	}

	public static DPoint3 mins( final DPoint3 pt1, final DPoint3 pt2 ) {
		return new DPoint3( Math.min( pt1.x, pt2.x ), Math.min( pt1.y, pt2.y ), Math.min( pt1.z, pt2.z ) );
	}

	public static DPoint3 maxes( final DPoint3 pt1, final DPoint3 pt2 ) {
		return new DPoint3( Math.max( pt1.x, pt2.x ), Math.max( pt1.y, pt2.y ), Math.max( pt1.z, pt2.z ) );
	}

	private static char[] decodeChars( final String cryptedString ) {
		final char[] theChars = cryptedString.toCharArray();
		if( theChars.length < 2 ) theChars[ 0 ] ^= 11;
		return theChars;
	}

	private static String decodeString( final int code, final char[] theChars ) {
		for( int ix = 0, ixSize = theChars.length; ix < ixSize; ix++ ) {
			theChars[ ix ] ^= code ^ ( switch( ix % 7 ) {
				case  0 -> 25;
				case  1 -> 107;
				case  2 -> 92;
				case  3 -> 92;
				case  4 -> 71;
				case  5 -> 50;
				default -> 11;
			} );
		}
		return new String( theChars ).intern();
	}
} // record DPoint3
