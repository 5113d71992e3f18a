package solsavo.tool;

import java.awt.Dimension;
import java.awt.FontMetrics;

import unnamed.EditableComboBox;

/**
 * Editable combo box used by HistoryCombo.
 */
class HistoryComboPopup extends EditableComboBox {

	/** Combo box that owns this one. */
	final HistoryCombo historyCombo;

	HistoryComboPopup(
		HistoryCombo historyCombo,
		int modeMask,
		int maxItems,
		boolean noRemember,
		String[] history,
		String item
	) {
		super(modeMask, maxItems, noRemember, history, item);
		this.historyCombo = historyCombo;
	}

	@Override
    public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Preferred width is 30 characters.
		FontMetrics fontMetrics = getFontMetrics(getFont());
		d.width = fontMetrics.charWidth('X') * 30;
		return d;
	}

	
}
