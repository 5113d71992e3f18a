/*
 * Table cell renderer that adds horizontal padding scaled to the font height around each cell. It
 * right-aligns column 2 and left-aligns all others. The padding is recomputed on construction and
 * on each look-and-feel update so it follows font changes.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class PaddedCellRenderer extends DefaultTableCellRenderer {

    private Border padding;

    PaddedCellRenderer() {
        computePadding();
    }

    @Override
    public Component getTableCellRendererComponent(
            final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Padding is the outer part of the compound border, so any border the superclass set, such
        // as the focus border, stays inside it.
        setBorder(getBorder() == null ? padding : BorderFactory.createCompoundBorder(padding, getBorder()));
        // column is the view index passed by JTable, so moving columns changes which column is
        // right-aligned.
        setHorizontalAlignment(column == 2 ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return this;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        computePadding();
    }

    private void computePadding() {
        // Example: a font height of 16 gives (16 + 2) / 3 = 6 pixels of padding on the left and
        // right.
        final int s = (getFontMetrics(getFont()).getHeight() + 2) / 3;
        padding = BorderFactory.createEmptyBorder(0, s, 0, s);
    }
}
