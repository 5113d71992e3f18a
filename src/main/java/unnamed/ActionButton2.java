package unnamed;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A tool bar button: an icon with a hint, or an action's button. Its
 * visibility mask says in which tool bar modes it shows
 * ({@link ButtonToolBar#updateVisibility(int)}).
 */
public class ActionButton2 extends JButton implements VisibilityAware, solsavo.tool.Highlightable {
	private final int visibilityMask;

	public ActionButton2(Action action) {
		super(action);
		// -1 has every bit set, so the button shows in every tool bar mode.
		this.visibilityMask = -1;
	}

	public ActionButton2(String label, String hint, Icon icon) {
		this(label, hint, icon, -1);
	}

	/**
	 * @param label the accessible name and action command
	 * @param hint the tool tip
	 * @param visibilityMask the tool bar modes the button shows in
	 */
	public ActionButton2(String label, String hint, Icon icon, int visibilityMask) {
		// An icon-only button: the label is never shown, only used as accessible name and action
		// command.
		super(icon);
		this.visibilityMask = visibilityMask;
		// The action command lets a shared listener tell the buttons apart.
		setActionCommand(label);
		setToolTipText(hint);
		getAccessibleContext().setAccessibleName(label);
	}

	@Override
	public int getVisibilityMask() {
		return visibilityMask;
	}

	/** Styles the button like the other buttons of a tool bar: flat, unfocusable, rollover. */
	public void applyToolBarStyle() {
		setFocusable(false);
		setRolloverEnabled(true);
		ButtonToolBar.styleButton(this);
	}
}
