/*
 * Launches a debuggee through EvaluationContextTest, stops a thread in its pause method and checks
 * what ThreadContext reports for frames counted from the top.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

/** The frames of a thread stopped at a breakpoint, counted from the top and from the bottom of its stack. */
class CallStackTest {

	@Test
	void frameContextsNameTheirMethodsAndPositions() throws Exception {
		VirtualMachine vm = EvaluationContextTest.launch();
		try {
			ThreadReference thread = EvaluationContextTest.stopInPause(vm);
			ThreadContext top = new ThreadContext(thread, 0);
			ThreadContext caller = new ThreadContext(thread, 1);
			assertEquals("pause", top.getMethod().name());
			assertEquals("run", caller.getMethod().name());
			assertEquals(EvaluationContextTest.Debuggee.class.getName(), caller.getDeclaringType().name());
			// The stack holds three frames: from the top, index 0 is two above the bottom and
			// index 2 is the bottom itself.
			assertEquals(2, top.getBottomIndex());
			assertEquals(0, new ThreadContext(thread, 2).getBottomIndex());
			// The pause frame has no this object, while run's frame has one of its declaring type;
			// index 3 lies past the stack, so no frame.
			assertNull(top.getThisObject());
			assertEquals(caller.getDeclaringType(), caller.getThisObject().referenceType());
			assertNull(new ThreadContext(thread, 3).getStackFrame());
		} finally {
			// Exiting in finally keeps a failed assertion from leaving the debuggee running.
			vm.exit(0);
		}
	}
}
