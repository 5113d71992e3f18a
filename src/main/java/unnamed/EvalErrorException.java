package unnamed;

import com.sun.jdi.ObjectReference;

/**
 * The result of an evaluation that ended with an Error (not an Exception) thrown in the
 * debugged program: it stands where the value would, and carries the thrown object.
 */
public class EvalErrorException extends EvalThrownValue {

    /**
     * Made for a thrown object whose class extends java.lang.Error. The description is what
     * toString returns.
     */
    public EvalErrorException(String description, ObjectReference exceptionObject) {
        super(description, exceptionObject);
    }
}
