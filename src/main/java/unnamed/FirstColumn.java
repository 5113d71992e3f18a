/*
 * Table column pinned to the width of the table's check box: minimum, maximum and preferred widths
 * all return that value and resizing is refused.
 */
package unnamed;

import javax.swing.table.TableColumn;

public class FirstColumn extends TableColumn {

  final SelectableTable table;

	public FirstColumn(SelectableTable table, int modelIndex) {
		super(modelIndex);
		this.table = table;
	}

	@Override
	public int getMaxWidth() {
		return getPreferredWidth();
	}

	@Override
	public int getMinWidth() {
		return getPreferredWidth();
	}

	@Override
	public int getPreferredWidth() {
		// Read on every call, so a change in the check box's preferred size changes the column
		// width as well.
		return table.checkBox.getPreferredSize().width;
	}

	@Override
	public boolean getResizable() {
		return false;
	}
}
