package nativ;

/**
 * Exception for problems with a native library.
 */
public class NativeLibraryException extends Exception {
    //------------------------------------------------------------------------
    //  constructor
    //------------------------------------------------------------------------

    public NativeLibraryException(String s) {
        super(s);
    }
}
