/*
 * List renderer that shows a FileEntry's displayName instead of the default text. All other values
 * keep the default rendering.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class TextCellRenderer extends DefaultListCellRenderer {
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
		super.getListCellRendererComponent(list, value, index, selected, focus);
		if(value instanceof FileEntry) {
			setText(((FileEntry)value).displayName);
		}
		return this;
	}
}
