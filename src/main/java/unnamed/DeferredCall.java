/*
 * Captures the arguments of one viewer row addition and replays them later: when isCancelled is
 * invoked, it forwards the saved values to DebugViewer.addRow and reports true.
 */
package unnamed;

import java.awt.Component;

class DeferredCall implements Action2 {
	final DebugViewer viewer;
	private final String methodName;
	private final Object target;
	private final Component component;
	private final int xOffset;
	private final int yOffset;
	private final int flags;
	private final Object data;
	
	DeferredCall(DebugViewer viewer,String methodName,Object target,Component component,int xOffset,int yOffset,int flags,Object data) {
		this.viewer = viewer;
		this.methodName = methodName;
		this.target = target;
		this.component = component;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.flags = flags;
		this.data = data;
	}
	
	@Override
	public boolean isCancelled() {
		// Calling the check performs the deferred addRow with the exact values stored by the
		// constructor; each call adds the row again.
		viewer.addRow(methodName, target, component, xOffset, yOffset, flags, data);
		return true;
	}
}
