/*
 * Layout focus policy whose default component is the one named by the frame source, provided it
 * lies inside the container being traversed; otherwise the normal layout order decides.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;

class ComponentFocusPolicy extends LayoutFocusTraversalPolicy {

	final FrameSource frameSource;

	ComponentFocusPolicy(FrameSource frameSource) {
		this.frameSource = frameSource;
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		final Component desiredComponent = frameSource.getFocusComponent();
		// A null result or a component outside aContainer falls through to the superclass choice.
		if (desiredComponent != null && SwingUtilities.isDescendingFrom(desiredComponent, aContainer)) {
			return desiredComponent;
		}
		return super.getDefaultComponent(aContainer);
	}
}
