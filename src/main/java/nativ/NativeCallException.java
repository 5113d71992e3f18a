package nativ;

/**
 * Exception for problems during a call to a native method.
 */
public class NativeCallException extends Exception {
    //------------------------------------------------------------------------
    //  constructor
    //------------------------------------------------------------------------

    public NativeCallException(String s) {
        super(s);
    }
}
