package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;

/** J23: the frames of a thread stopped at a breakpoint, counted from the top and from the bottom of its stack. */
class CallStackTest {

	@Test
	void frameContextsNameTheirMethodsAndPositions() throws Exception {
		LaunchingConnector launcher = Bootstrap.virtualMachineManager().defaultConnector();
		Map<String, Connector.Argument> args = launcher.defaultArguments();
		args.get("main").setValue(EvaluationContextTest.Debuggee.class.getName());
		args.get("options").setValue("-cp \"" + System.getProperty("java.class.path") + "\"");
		VirtualMachine vm = launcher.launch(args);
		try {
			ThreadReference thread = EvaluationContextTest.stopInPause(vm);
			ThreadContext top = new ThreadContext(thread, 0);
			ThreadContext caller = new ThreadContext(thread, 1);
			assertEquals("pause", top.getMethod().name());
			assertEquals("main", caller.getMethod().name());
			assertEquals(EvaluationContextTest.Debuggee.class.getName(), caller.getDeclaringType().name());
			assertEquals(1, top.getBottomIndex());
			assertEquals(0, caller.getBottomIndex());
			assertNull(top.getThisObject());
			assertNull(new ThreadContext(thread, 2).getStackFrame());
		} finally {
			vm.exit(0);
		}
	}
}
