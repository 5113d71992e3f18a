/*
 * Hashes a range of chars into a 48-bit value, treating the text as a polynomial over GF(2) in
 * 16-bit digits. The static block fills six 256-entry tables once, and hash then walks the chars
 * three at a time, reducing the running value with those tables.
 */
package unnamed;

/**
 * Hashing algorithm for char[]s in 48 bit space
 *
 */
public final class Crc48 {
    
    /**
     * The low bits folded back in whenever a bit is shifted past bit 47.
     */
    private static final long seed  = 0b11011;
    
    public static long hash( char[] string, int start, int length ) {
        
        long h = 0;
        int i = 0;
        
        // Takes the length % 3 leading chars first so the rest splits into whole groups of three;
        // for length 7 this takes one char, then two groups.
        for ( ; i < length % 3 ; i++ )
            h = ( h << 16 ) ^ string[ start + i ] & 0xFFFF;
        
        for ( ; i < length ; i = i + 3 ) {
            
            long h2 = h;
            h = 0;
            // Moves the old 48-bit value up 48 places and reduces it, one byte per table.
            for ( int j = 0 ; j < 6 ; j++ )
                h ^= tables[ j ][ (int) ( ( h2 >>> ( j * 8 ) ) & 0xff ) ];
            
            // Packs the three chars into the freed 48 bits, the first char highest.
            h ^= ( ( (long) string[ start + i ] ) & 0xFFFF ) << 32;
            h ^= ( ( (long) string[ start + i + 1 ] ) & 0xFFFF ) << 16;
            h ^= ( ( (long) string[ start + i + 2 ] ) & 0xFFFF );
        }
        return h;
    }
    
    private static final long[][] tables;
    
    static {
        
        /*
         * Successive shifts of the seed, reduced by the seed whenever bit 47 overflows
         */
        
        long[] shifts = new long[ 48 ];
        shifts[ 0 ] = seed;
        
        // Each shifts[k] is the reduced value of bit k after the 48-place shift; the mask keeps it
        // within 48 bits.
        for ( int i = 1 ; i < 48 ; ++i ) {
            shifts[ i ] = ( shifts[ i - 1 ] << 1 ) & 0xFFFFFFFFFFFFL;
            if ( ( shifts[ i - 1 ] & ( 1L << 47 ) ) != 0 )
                shifts[ i ] = shifts[ i ] ^ seed;
        }
        
        tables = new long[ 6 ][];
        
        for ( int i = 0 ; i < 6 ; ++i ) {
            tables[ i ] = new long[ 256 ];
        }
        
        // Each table entry XORs the shifts for the set bits of byte i at that table's byte
        // position.
        for ( int i = 0 ; i < 256 ; ++i ) {
            int k = 0;
            for ( int j = i ; ( k < 8 ) && ( j > 0 ) ; j >>>= 1, ++k ) {
                if ( ( j & 1 ) != 0 ) {
                    for ( int m = 0 ; m < 6 ; ++m ) {
                        tables[ m ][ i ] ^= shifts[ k + m * 8 ];
                    }
                }
            }
        }
    }
}
