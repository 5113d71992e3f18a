/*
 * Focus policy that gives a window's initial focus to its root pane's default button when the
 * policy's accept check allows that button; otherwise the usual layout choice applies.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.RootPaneContainer;

public class DefaultButtonFocusPolicy extends LayoutFocusTraversalPolicy {

	/**
	 * Shared instance handed out by getInstance; the policy keeps no per-window fields.
	 */
	private static final DefaultButtonFocusPolicy instance =
		new DefaultButtonFocusPolicy();

	@Override
	public Component getInitialComponent(Window aWindow) {
		// Only windows with a root pane can have a default button; any other window goes straight
		// to the superclass.
		if (aWindow instanceof RootPaneContainer) {
			final JRootPane rootPane = ((RootPaneContainer) aWindow).getRootPane();
			if (rootPane != null) {
				final JButton defaultButton = rootPane.getDefaultButton();
				if (defaultButton != null &&
						accept(defaultButton)) {
					return defaultButton;
				}
			}
		}
		return super.getInitialComponent(aWindow);
	}

	public static DefaultButtonFocusPolicy getInstance() {
		return instance;
	}
}
