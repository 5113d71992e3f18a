package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The watches of the debugger panel: rows of an expression field with the tree of the expression's value
 * (ExpandingEntryRow); a new empty row follows the last one that holds text. The field on top shows the
 * value selected in one of the trees.
 */
class ExpressionPanel extends JPanel {
	/** The session the expressions are read in, or null. */
	TreeSource source;
	/**
	 * The rows in order; it always holds at least the one empty row made by the constructor.
	 */
	final List<ExpandingEntryRow> entries = new ArrayList<>();
	/** Shows the selected value; the expression fields take its height. */
	final JTextField valueField = new BorderlessTextField(this, "", null);
	/**
	 * All rows' trees share this listener. An empty selection, or a node that is not an
	 * ItemCollection, clears the field.
	 */
	final TreeSelectionListener selectionListener = event -> {
		TreePath path = event.getNewLeadSelectionPath();
		Object node = path == null ? null : path.getLastPathComponent();
		Object value = node instanceof ItemCollection ? ((ItemCollection<?>) node).getUserObject() : null;
		valueField.setText(value == null ? "" : value.toString());
	};

	ExpressionPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		valueField.setEditable(false);
		valueField.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(valueField);
		// The first empty row, where the first expression is typed.
		entries.add(new ExpandingEntryRow(this));
	}

	/** Reads the expressions in that session from now on (none when null). */
	void setSource(TreeSource source) {
		this.source = source;
		for (ExpandingEntryRow row : entries) {
			row.tree.setDebugger(source);
			// Roots are loaded only when there is a session; with null, the trees only lose their
			// debugger.
			if (source != null) {
				row.tree.loadRoot();
			}
		}
	}
}
