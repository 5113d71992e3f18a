package nativ;

/**
 * Exception for problems during a call to a native method.
 */
public class NativeException extends Exception {
    //------------------------------------------------------------------------
    //  constructor
    //------------------------------------------------------------------------

    public NativeException(String s) {
        // The message holds the registry path, sometimes with the cause appended.
        super(s);
    }
}
