/*
 * List cell renderer with a row height derived from its font, and an optional underline painted
 * over the label. setFont recomputes the height and getPreferredSize reports it. Subclasses read
 * the height through getRowHeight to size their icons.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class HeightAdjustedCellRenderer extends DefaultListCellRenderer {
	private int height;
	private boolean drawOutline;
	
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Font f = getFont();
		// Setting the current font again recomputes the height before the base class renders the
		// cell.
		setFont(f);
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		return this;
	}
	
	public int getRowHeight() {
		return this.height;
	}
	
	public Dimension getPreferredSize() {
		Dimension dimension = super.getPreferredSize();
		// Only the font decides the height; the text and icon do not change it.
		dimension.height = this.height;
		return dimension;
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(this.drawOutline) {
			PaintUtils.paintLabelUnderline(g, this, true);
		}
	}
	
	public void setFont(Font font) {
		super.setFont(font);
		// A null font keeps the previously computed height.
		if(font == null) {
			return;
		}
		int fontHeight = getFontMetrics(font).getHeight();
		this.height = fontHeight + PaintUtils.lineCountFor(fontHeight);
	}
	
	public void setDrawOutline(boolean drawOutline) {
		this.drawOutline = drawOutline;
	}
}
