package unnamed;

import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.Method;
import com.sun.jdi.StackFrame;

/** Checks on a stack frame of the debugged program before its variables are read. */
final class FrameUtil {

    private FrameUtil() {
    }

    /** Whether the frame is gone: its thread ran on since it was read. */
    static boolean isInvalid(StackFrame frame) {
        try {
            // location() throws InvalidStackFrameException once the frame's thread has resumed, so
            // the call is made only for that check.
            frame.location();
            return false;
        } catch (InvalidStackFrameException e) {
            return true;
        }
    }

    /** Whether the frame's method has no local variables to show (a native or abstract method). */
    static boolean hasNoLocals(StackFrame frame) {
        // Native and abstract methods carry no local variable table to read.
        Method method = frame.location().method();
        return method.isNative() || method.isAbstract();
    }
}
