package unnamed;

import com.sun.jdi.Location;
import com.sun.jdi.VirtualMachine;

/**
 * A Java debug session over JDI as the nodes of its variables tree reach it: the frame the
 * tree shows, the virtual machine, and what the expression evaluator needs there.
 */
public interface JdiEvaluator extends JdiTarget {

	/** The frame the variables tree shows, or null while the program runs. */
	ThreadContext getCurrentFrame();

	VirtualMachine getVirtualMachine();

	/** How a location is shown to the evaluator (its class, method and line). */
	String lookupScope(Location location);

	/** The evaluator's settings of this session (those of {@link JdiTarget#getEvalSettings}). */
	default Object getEvaluationContext() {
		// Implementers need only supply getEvalSettings; this default returns it unchanged.
		return getEvalSettings();
	}
}
