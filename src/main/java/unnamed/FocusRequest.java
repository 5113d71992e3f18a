/*
 * Runnable that moves keyboard focus to a component or to a preferred child when run. It does
 * nothing when FocusTracker finds no focus owner or focus is suppressed. In policy mode, a
 * JComponent first asks ComponentSource for a child and then its focus traversal policy for the
 * default component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

record FocusRequest(Component component, boolean useFocusPolicy)
implements Runnable {
    FocusRequest(Component component, boolean useFocusPolicy) {
        this.component = component;
        this.useFocusPolicy = useFocusPolicy;
    }

    @Override
    public void run() {
        FocusTraversalPolicy focusTraversalPolicy;
        // Both checks happen when run() executes, so the conditions at construction time do not
        // matter.
        if (FocusTracker.getFocusOwnerOf(this.component) == null) {
            return;
        }
        if (FocusTracker.suppressed) {
            return;
        }
        if (this.useFocusPolicy && this.component instanceof JComponent) {
            Component component;
            boolean bl;
            bl = false;
            component = null;
            if (this.component instanceof ComponentSource) {
                component = ((ComponentSource)this.component).getComponent();
            }
            // The Container cast is sound because every JComponent is a Container.
            if (component == null && (focusTraversalPolicy = ((Container)this.component).getFocusTraversalPolicy()) != null) {
                component = focusTraversalPolicy.getDefaultComponent((Container)this.component);
            }
            if (component != null) {
                component.requestFocus();
                bl = true;
            }
            // Falls back to the component itself when neither source gave a child.
            if (!bl) {
                this.component.requestFocusInWindow();
            }
        } else {
            this.component.requestFocusInWindow();
        }
    }
}
