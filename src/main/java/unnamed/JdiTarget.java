package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

/**
 * A Java debug session over JDI as the debug context of a suspended frame ({@link DebugSessionContext}) and
 * the expression evaluator reach it: it loads types and brackets method invocations in the suspended thread.
 */
public interface JdiTarget {

	/** The debugged virtual machine (of a Java session). */
	VirtualMachine getVirtualMachine();

	/** Whether the debugged virtual machine is a Dalvik (Android) one. */
	boolean isDalvik();

	/** The major class-file version of the debugged virtual machine. */
	int getTargetMajorVersion();

	/** Why no method can be invoked in that thread now, or null when it can. */
	String getCannotInvokeReason(ThreadReference thread);

	/** Whether the session is busy with a step, an invocation or a refresh. */
	boolean isBusy();

	/** Marks the session busy with an invocation in the thread; the result goes to {@link #finishInvoke}. */
	Object prepareInvoke(String description, ThreadReference thread);

	/**
	 * Ends the invocation that prepareInvoke began for the same thread. invokeState is the object
	 * that call returned, handed back as it was, so each prepareInvoke pairs with one
	 * finishInvoke.
	 */
	void finishInvoke(ThreadReference thread, Object invokeState);

	/** Loads (and prepares) the named type in the debugged program; null when it cannot be loaded. */
	ReferenceType loadType(String name, ThreadReference thread);

	/** Loads and initialises the named class in the debugged program. */
	void loadClass(String name, ThreadReference thread);

	/** How the thread is shown to the evaluator (its name and state). */
	String describeThread(ThreadReference thread);

	/** The evaluator's settings of this session. */
	Object getEvalSettings();
}
