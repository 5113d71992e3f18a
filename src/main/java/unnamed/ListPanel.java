package unnamed;

import java.awt.LayoutManager;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A panel whose Up, Down and Home keys move the caret of the main window's selected file window a line up, a line
 * down or to the start, while the focus is within the panel.
 */
class ListPanel extends JPanel {

	ListPanel(LayoutManager layout, boolean doubleBuffered) {
		super(layout, doubleBuffered);
		// With this condition the keys work from any focused descendant, unless that child binds
		// the same keys itself.
		InputMap keys = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "lineUp");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "lineDown");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "lineFirst");
		// These action names must match the ones put into the input map above.
		getActionMap().put("lineUp", new MoveUpAction(this));
		getActionMap().put("lineDown", new MoveDownAction(this));
		getActionMap().put("lineFirst", new ResetAction(this));
	}
}
