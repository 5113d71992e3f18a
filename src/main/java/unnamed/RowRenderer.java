/*
 * Table renderer that shows a row enabled only when its CheckableRow is selected and the table
 * itself is enabled. It also shifts description indexes down by one.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

public class RowRenderer extends ObjectRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		CheckableRow csr = (CheckableRow)value;
		// A null value counts as not selected, so its cell is disabled.
		boolean enabled = csr != null && csr.isSelected();
		c.setEnabled(table.isEnabled() && enabled);
		return c;
	}
	
	protected String describe(Describable d, int i) {
		return d == null ? null : d.describe(i - 1);
	}
}
