package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * The result of an evaluation that ended with a throw in the debugged program: it stands where the
 * value would, and carries the thrown object. EvalValueException for an exception, EvalErrorException
 * for an Error.
 */
public abstract class EvalThrownValue implements Value {

    private final String description;
    private final ObjectReference exceptionObject;

    /**
     * Package-private, so only subclasses in this package can call it. exceptionObject must not be
     * null, because type() and virtualMachine() read it.
     */
    EvalThrownValue(String description, ObjectReference exceptionObject) {
        this.description = description;
        this.exceptionObject = exceptionObject;
    }

    public String getDescription() {
        return description;
    }

    public ObjectReference getExceptionObject() {
        return exceptionObject;
    }

    @Override
    public Type type() {
        return exceptionObject.type();
    }

    @Override
    public VirtualMachine virtualMachine() {
        return exceptionObject.virtualMachine();
    }

    @Override
    public String toString() {
        return description;
    }
}
