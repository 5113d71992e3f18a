/*
 * A view of one stack frame of a JDI thread, picked by depth from the top. The constructor reads
 * the declaring type, method and this object once. getLocation and getStackFrame look the frame up
 * again on each call.
 */
package unnamed;

import com.sun.jdi.InternalException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;

public class ThreadContext {
	private final ThreadReference thread;
	private final int depth;
	private final int bottomIndex;
	private com.sun.jdi.ReferenceType declaringType;
	private com.sun.jdi.Method method;
	private com.sun.jdi.ObjectReference thisObject;
	
	public ThreadContext(ThreadReference thread, int depth) {
		this.thread = thread;
		this.depth = depth;
		// This counts from the bottom of the stack: with 10 frames, depth 0 gives 9.
		bottomIndex = JdiUtils.getFrameCount(thread) - depth - 1;
		com.sun.jdi.StackFrame frame = getStackFrame();
		if (frame != null) {
			try {
				Location loc = frame.location();
				declaringType = loc.declaringType();
				method = loc.method();
				thisObject = null;
				// The this object is read separately, so an InternalException there still keeps
				// the type and method. JDI gives null for static and native frames.
				try {
					thisObject = frame.thisObject();
				} catch (InternalException e) {
					ErrorUtils.logQuietly(e);
				}
			} catch (RuntimeException e) {
				// On any other runtime failure the fields that were not yet read stay null.
				ErrorUtils.logQuietly(e);
			}
		}
	}
	
	/** Where the frame stands now, or null when it is gone. */
	public Location getLocation() {
		com.sun.jdi.StackFrame frame = getStackFrame();
		// Null when the frame can no longer be found at this depth.
		return frame == null ? null : frame.location();
	}

	public ReferenceType getDeclaringType() {
		return declaringType;
	}
	
	public int getBottomIndex() {
		return bottomIndex;
	}
	
	public int getDepth() { 
		return depth;
	}
	
	public Method getMethod() {
		return method;
	}
	
	public ScopeImpl getVariables() {
		// Each call builds a new scope over this context.
		return new ScopeImpl(this);
	}
	
	public com.sun.jdi.StackFrame getStackFrame() {
		return JdiUtils.getFrame(thread, depth);
	}
	
	public com.sun.jdi.ObjectReference getThisObject() {
		return thisObject;
	}
	
	public ThreadReference getThread() {
		return thread;
	}
}
