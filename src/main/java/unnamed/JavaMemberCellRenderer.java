/*
 * Renders owner-panel entries with a method icon. The icon's color and flags come from the entry
 * at the attribute index selected in the owner combo. Hidden entries are drawn in italics, and
 * editable ones get an underline.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EnumSet;

import javax.swing.JList;

class JavaMemberCellRenderer extends HeightAdjustedCellRenderer {
	final OwnerPanel ownerPanel;
	
	JavaMemberCellRenderer(OwnerPanel ownerPanel) {
		this.ownerPanel = ownerPanel;
	}
	
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if(value instanceof TreeNodeInfo) {
			TreeNodeInfo i = (TreeNodeInfo)value;
			NamedCount combo = ComponentUtil.getSelectedItem(this.ownerPanel.ownerCombo);
			// The attribute and editability are read at the count of the combo's selected item.
			Color color = ColorKeys.colorFor(i.getAttributeAt(combo.count()));
			Dimension preferredSize = getPreferredSize();
			EnumSet<WatchFlag> watchFlags = EnumSet.noneOf(WatchFlag.class);
			if(this.ownerPanel.isFilteredOut(i)) {
				watchFlags.add(WatchFlag.INACCESSIBLE);
			}
			if(!i.isEditableAt(combo.count())) {
				watchFlags.add(WatchFlag.MASKED);
			}
			if(i.isVisible()) {
				watchFlags.add(WatchFlag.OVERRIDDEN);
			}
			// The icon height follows the preferred height, so separator rows get a smaller icon.
			setIcon(IconFactory2.create(IconType.METHOD, preferredSize.height - 2, color, watchFlags));
			Font font = getFont();
			if(font != null) {
				int style = font.getStyle();
				// Style bit 0x2 is italic: hidden entries set it, and all others clear it while
				// keeping bold.
				setFont(i.isHidden() ? font.deriveFont(style | 0x2) : CompatUtils.deriveFont(font, style & 0xFFFD));
			}
			setDrawOutline(i.isEditable());
			return this;
		}
		return this;
	}
	
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// A single-space row is a separator and gets about a third of the height; for example, 20
		// pixels give (20 + 1) / 3 = 7.
		if(getText().equals(" ")) {
			return new Dimension(d.width, (d.height + 1) / 3);
		}
		return d;
	}
}
