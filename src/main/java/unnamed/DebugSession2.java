package unnamed;

import com.sun.jdi.VirtualMachine;

import java.awt.Component;

/**
 * A Java debug session over JDI as its queued tasks reach it: the debugged virtual machine,
 * and the calls the tasks hand back to the session's thread.
 */
public abstract class DebugSession2 extends ViewerControllerBase {

	/** The debugged virtual machine, or null once it has gone. */
	abstract VirtualMachine getVirtualMachine();

	/** Carries out a call a task queued for the session's thread (a row to show or update). */
	abstract void performCall(String name, Object target, Component panel, int checkboxState, int disabled,
			int repopulate, Object callback);
}
