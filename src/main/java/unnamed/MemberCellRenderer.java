/*
 * Renders member list entries. An entry whose target has no descriptor is a header, styled with
 * the colors of the caret controller's reference component. Any other entry is a member: it gets
 * an icon chosen by member kind and colored by bits of the entry's offset. Its italics and
 * underline come from its access bits.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EnumSet;

import javax.swing.JList;

import solsavo.Colors;

class MemberCellRenderer extends HeightAdjustedCellRenderer {
	final CaretController caretController;
	
	MemberCellRenderer(CaretController caretController) {
		this.caretController = caretController;
	}
	
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		TypeRef4 e = (TypeRef4)value;
		// A null value keeps the base rendering.
		if(e == null) {
			return this;
		}
		ApiMember m = e.target();
		if(m.descriptor == null) {
			// Single-space headers are spacers and keep the default colors and border.
			if(!getText().equals(" ")) {
				setBackground(this.caretController.referenceComponent.getBackground());
				setForeground(this.caretController.referenceComponent.getForeground());
				setBorder(CaretController.headerBorder);
			}
			setDrawOutline(false);
			return this;
		}
		Dimension preferredSize = getPreferredSize();
		IconType iconType = IconType.OBJECT;
		if(m.isMethod) {
			iconType = IconType.METHOD;
		} else if(!m.descriptor.startsWith("")) {
			iconType = IconType.PRIMITIVE;
		}
		ColorScheme theme = ColorScheme.getInstance();
		Color color = theme.getColor(Colors.HL_GREEN);
		// If offset bit 0 is clear the icon is green; if it is set, bit 2 picks gray over orange.
		// For example, offset 5 gives gray and offset 1 gives orange.
		if((e.offset() & 0x1) != 0) {
			color = (e.offset() & 0x4) != 0 ? theme.getColor(Colors.GRAY) : theme.deriveColor(Color.ORANGE);
		}
		// Offset bit 1 marks the member as inaccessible; for example, offset 3 is orange and
		// inaccessible.
		boolean inaccessibleFlag = ((e.offset() & 0x2) != 0);
		EnumSet<WatchFlag> watchFlags = EnumSet.noneOf(WatchFlag.class);
		if(inaccessibleFlag) {
			watchFlags.add(WatchFlag.INACCESSIBLE);
		}
		setIcon(IconFactory2.create(iconType, preferredSize.height - 2, color, watchFlags));
		int access = m.access;
		Font font = getFont();
		if(font != null) {
			int style = font.getStyle();
			// Italic is used only for a positive access value with bit 0x400 set; otherwise the
			// italic bit is cleared.
			if(access > 0 && (access & 0x400) != 0) {
				setFont(font.deriveFont(style | 0x2));
			} else {
				setFont(CompatUtils.deriveFont(font, style & 0xFFFD));
			}
		}
		// An access of -1 never gets an underline.
		setDrawOutline((access != -1 && (access & 0x8) != 0));
		return this;
	}
	
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Single-space rows get a third of the height; for example, 20 pixels give 7.
		if(getText().equals(" ")) {
			return new Dimension(d.width, (d.height + 1) / 3);
		}
		return d;
	}
}
