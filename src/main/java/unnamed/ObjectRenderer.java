package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders a table row object that describes itself, one text per model column. */
public class ObjectRenderer extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Other values keep the default text; null gets null text instead.
		if (value instanceof Describable || value == null) {
			// The model index keeps each text with its column after the user reorders columns.
			setText(describe((Describable) value, table.convertColumnIndexToModel(column)));
		}
		return this;
	}

	/** The text of column i of the object. */
	protected String describe(Describable d, int i) {
		return d == null ? null : d.describe(i);
	}
}
