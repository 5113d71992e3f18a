package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.ClassPrepareRequest;

/** J24: an evaluation in a program stopped at a breakpoint finds, loads and creates its types in that program. */
class EvaluationContextTest {

	public static class Debuggee {
		public static void main(String[] args) {
			pause();
		}

		static void pause() {
		}
	}

	public static class NotYetLoaded {
	}

	static ThreadReference stopInPause(VirtualMachine vm) throws Exception {
		ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
		prepare.addClassFilter(Debuggee.class.getName());
		prepare.enable();
		while (true) {
			EventSet set = vm.eventQueue().remove(20000);
			for (Event e : set) {
				if (e instanceof ClassPrepareEvent cp) {
					vm.eventRequestManager().createBreakpointRequest(
							cp.referenceType().methodsByName("pause").get(0).location()).enable();
				} else if (e instanceof BreakpointEvent bp) {
					return bp.thread();
				}
			}
			set.resume();
		}
	}

	@Test
	void typesAreFoundLoadedAndCreatedInTheDebuggedProgram() throws Exception {
		LaunchingConnector launcher = Bootstrap.virtualMachineManager().defaultConnector();
		Map<String, Connector.Argument> args = launcher.defaultArguments();
		args.get("main").setValue(Debuggee.class.getName());
		args.get("options").setValue("-cp \"" + System.getProperty("java.class.path") + "\"");
		VirtualMachine vm = launcher.launch(args);
		try {
			EvalContext context = new EvalContext(new ThreadContext(stopInPause(vm), 0), () -> false, null);
			assertEquals("int", context.findType("int").name());
			assertEquals("java.lang.String", context.findType("java.lang.String").name());
			String later = NotYetLoaded.class.getName();
			assertNull(context.findType(later));
			context.loadClass(later);
			assertTrue(((ReferenceType) context.findType(later)).isInitialized());
			assertEquals("java.lang.NullPointerException",
					context.createNullPointerException().reference.referenceType().name());

			context.variables.put("outer", context.vm.mirrorOf(1));
			context.enter();
			context.variables.put("inner", context.vm.mirrorOf(2));
			context.exit();
			assertEquals(java.util.Set.of("outer"), context.variables.keySet());
		} finally {
			vm.exit(0);
		}
	}
}
