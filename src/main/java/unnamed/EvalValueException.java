package unnamed;

import com.sun.jdi.ObjectReference;

/**
 * The result of an evaluation that ended with an exception thrown in the debugged program:
 * it stands where the value would, and carries the thrown object.
 */
public class EvalValueException extends EvalThrownValue {

    /**
     * Made for a thrown object whose class does not extend java.lang.Error.
     */
    public EvalValueException(String description, ObjectReference exceptionObject) {
        super(description, exceptionObject);
    }
}
