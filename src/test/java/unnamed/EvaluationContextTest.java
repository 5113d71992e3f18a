/*
 * Launches a second JVM that runs Debuggee through JDI, stops its main thread at the breakpoint in
 * pause(), and checks type lookup, scoped variables, expression evaluation, value conversion and
 * assignment against that suspended thread. Each test calls launch() and then stopInPause() in
 * that order and ends the target with vm.exit(0) in a finally block, so a failed assertion still
 * ends it. ThreadContext is built on that thread with index 0 for pause itself, which has no
 * locals, or index 1, where the assertions see run's n, text, none and this.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.ClassPrepareRequest;

import solsavo.viewer.jgrdi.NoConversionException;

/** Expressions are evaluated in a program stopped at a breakpoint, which also finds, loads and creates types. */
class EvaluationContextTest {

	/**
	 * The program under debug: main calls run(7, "abc", null), which calls pause(), so that the
	 * expected values follow from these fields, with items summing to 15, name "d" and toString()
	 * giving "Dd"; boom() exists only to throw inside the target.
	 */
	public static class Debuggee {
		static int[] items = {4, 5, 6};
		static int count;
		static Thread worker = new Thread();
		static Runnable job;
		final String name = "d";

		public static void main(String[] args) {
			new Debuggee().run(7, "abc", null);
		}

		void run(int n, String text, String none) {
			pause();
		}

		static void pause() {
		}

		static int boom() {
			throw new IllegalStateException();
		}

		@Override
		public String toString() {
			return "D" + name;
		}
	}

	/**
	 * Gives the target the test's own class path, in quotes so that a path with spaces stays one
	 * option, so that Debuggee and NotYetLoaded load there.
	 */
	static VirtualMachine launch() throws Exception {
		LaunchingConnector launcher = Bootstrap.virtualMachineManager().defaultConnector();
		Map<String, Connector.Argument> args = launcher.defaultArguments();
		args.get("main").setValue(Debuggee.class.getName());
		args.get("options").setValue("-cp \"" + System.getProperty("java.class.path") + "\"");
		return launcher.launch(args);
	}

	/**
	 * No code in Debuggee uses this type, so the target has not loaded it until loadClass asks for
	 * it.
	 */
	public static class NotYetLoaded {
	}

	/**
	 * Waits for Debuggee to be prepared and then sets a breakpoint at the first location of
	 * pause(). Every other event set is resumed, which also lets the target leave its launch-time
	 * suspension, but the breakpoint's set is returned without resume, so the thread stays
	 * suspended for evaluation.
	 */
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
		VirtualMachine vm = launch();
		try {
			EvalContext context = new EvalContext(new ThreadContext(stopInPause(vm), 0), () -> false, null);
			assertEquals("int", context.findType("int").name());
			assertEquals("java.lang.String", context.findType("java.lang.String").name());
			String later = NotYetLoaded.class.getName();
			// Finding a type does not load it, so the unloaded class gives null until loadClass
			// runs.
			assertNull(context.findType(later));
			context.loadClass(later);
			assertTrue(((ReferenceType) context.findType(later)).isInitialized());
			assertEquals("java.lang.NullPointerException",
					context.createNullPointerException().reference.referenceType().name());

			// A variable put after enter() is dropped by exit(), while one put before it stays.
			context.variables.put("outer", context.vm.mirrorOf(1));
			context.enter();
			context.variables.put("inner", context.vm.mirrorOf(2));
			context.exit();
			assertEquals(Set.of("outer"), context.variables.keySet());
		} finally {
			vm.exit(0);
		}
	}

	/**
	 * Evaluates in the given frame on that thread's virtual machine, with no session names and
	 * false in the slot where the assigning calls pass true.
	 */
	static ValueInfo eval(ThreadContext frame, String expression) {
		return EvaluatorFactory.evaluate(null, expression, frame, frame.getThread().virtualMachine(), null, null,
				null, null, false, true, null, "main", null, null, null, null, null);
	}

	static String text(ThreadContext frame, String expression) {
		return String.valueOf(eval(frame, expression).getValue());
	}

	@Test
	void expressionsAreEvaluatedInTheStoppedFrame() throws Exception {
		VirtualMachine vm = launch();
		try {
			ThreadContext run = new ThreadContext(stopInPause(vm), 1);
			// With n = 7: 7 * 2 + 1 = 15, and text.length() + items.length is 3 + 3 = 6.
			assertEquals("15", text(run, "n * 2 + 1"));
			assertEquals("6", text(run, "text.length() + items.length"));
			// "d" + 7 + "Dd" concatenates to d7Dd, and string results come back in quotes; 2.5f <
			// n compares the float with 7 widened to float.
			assertEquals("\"d7Dd\"", text(run, "name + n + this"));
			assertEquals("true", text(run, "items[1] > 4 && !(text == null) && 2.5f < n"));
			assertEquals("true", text(run, "none == null || none.isEmpty()"));
			assertEquals("false", text(run, "none != null && none.isEmpty() || n < 0"));
			assertEquals("\"ff\"", text(run, "Integer.toHexString(0xFF)"));
			// the overload that fits the arguments, not the first one with as many parameters
			assertEquals("\"7\"", text(run, "String.valueOf(n)"));
			assertEquals("\"b\"", text(run, "String.valueOf(text.charAt(1))"));
			assertEquals("\"7\"", text(run, "Long.valueOf(n).toString()"));
			assertEquals("\"null\"", text(run, "String.valueOf(none)"));
			// 7 % 4 is 3, so -3 + 2 = -1.
			assertEquals("-1", text(run, "-(n % 4) + 2"));
			// A bare name needs no parentheses when placed inside a larger expression, while a
			// unary minus result does.
			assertTrue(eval(run, "text").hasFlag(EvalFlag.DONT_NEED_PAREN));
			assertFalse(eval(run, "-n").hasFlag(EvalFlag.DONT_NEED_PAREN));
			// An exception thrown inside the target comes back as the value, whereas a syntax
			// error or an integer division by zero is thrown as IllegalArgumentException.
			assertEquals("java.lang.IllegalStateException",
					((EvalValueException) eval(run, "boom()").getValue()).getDescription());
			assertThrows(IllegalArgumentException.class, () -> eval(run, "n +"));
			assertThrows(IllegalArgumentException.class, () -> eval(run, "n / 0"));
		} finally {
			vm.exit(0);
		}
	}

	/** A viewer asks for a NaN or infinite number as a big integer: it gets the declared NoConversionException. */
	@Test
	void aNonFiniteNumberHasNoBigInteger() throws Exception {
		VirtualMachine vm = launch();
		try {
			// 7.9 is truncated toward zero to 7, while NaN and infinity have no integer value.
			assertEquals(BigInteger.valueOf(7), new JdiValue(vm.mirrorOf(7.9)).toBigInt(null));
			assertThrows(NoConversionException.class, () -> new JdiValue(vm.mirrorOf(Double.NaN)).toBigInt(null));
			assertThrows(NoConversionException.class, () -> new JdiValue(vm.mirrorOf(Float.POSITIVE_INFINITY)).toBigInt(null));
		} finally {
			vm.exit(0);
		}
	}

	/** The debugger's Change Value assigns through the evaluator, with the panel's instances as names. */
	@Test
	void valuesAreAssignedWithTheSessionsNames() throws Exception {
		VirtualMachine vm = launch();
		try {
			ThreadContext run = new ThreadContext(stopInPause(vm), 1);
			// made is 10, so count becomes 10 + 7 * 2 = 24; assigning made stores 11 back into the
			// array element, and the same assignment through eval throws.
			NamedValue[] made = {new NamedValue("made", vm.mirrorOf(10))};
			EvaluatorFactory.evaluate(null, "count = made + n * 2", run, vm, null, null, null, made, true, true, null,
					"main", null, null, null, null, null);
			assertEquals("24", text(run, "count"));
			EvaluatorFactory.evaluate(null, "made = made + 1", run, vm, null, null, null, made, true, true, null,
					"main", null, null, null, null, null);
			assertEquals("11", String.valueOf(made[0].value));
			assertThrows(IllegalArgumentException.class, () -> eval(run, "count = 1"));
		} finally {
			vm.exit(0);
		}
	}

	/** A static field whose type the program has not loaded yet is assigned once that type is loaded. */
	@Test
	void aStaticFieldOfATypeNotYetLoadedIsAssigned() throws Exception {
		VirtualMachine vm = launch();
		try {
			ThreadContext run = new ThreadContext(stopInPause(vm), 1);
			ClassType debuggee = (ClassType) vm.classesByName(Debuggee.class.getName()).get(0);
			Value worker = debuggee.getValue(debuggee.fieldByName("worker"));
			new FieldSetter(new EvalContext(run, () -> false, null), debuggee, debuggee.fieldByName("job")).assign(worker);
			assertEquals(worker, debuggee.getValue(debuggee.fieldByName("job")));
		} finally {
			vm.exit(0);
		}
	}
}
