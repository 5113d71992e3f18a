/*
 * Renders file chooser rows of two entry kinds. FileEntry rows show the model's display name
 * followed by its detail text. FileEntry2 rows show their label, indented by level. Both kinds
 * then get an outline when they match the panel's pending file, and an icon sized to the row
 * height. Any other value keeps the base rendering.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

class FileCellRenderer extends HeightAdjustedCellRenderer {
	FileCellRenderer(FileChooserPanel2 fileChooserPanel) {
		this.fileChooserPanel = fileChooserPanel;
	}
	
	private final AdjustableEmptyBorder indentBorder = new AdjustableEmptyBorder();
	final FileChooserPanel2 fileChooserPanel;
	
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		File file_direct;
		if(value instanceof FileEntry) {
			file_direct = ((FileEntry)value).file;
			setText(this.fileChooserPanel.model.getDisplayName(file_direct) + this.fileChooserPanel.model.getFileDetail(file_direct));
		} else {
			if(!(value instanceof FileEntry2)) {
				// Values of neither kind also skip the outline and the icon.
				return this;
			}
			file_direct = ((FileEntry2)value).file();
			setText(((FileEntry2)value).label());
			// Indent nested entries by half a line height per level.
			this.indentBorder.setLeft(DialogUtils.getLineHeight() / 2 * ((FileEntry2)value).index());
			Border border = getBorder();
			// The current border is wrapped around the shared indent border unless it already is
			// that wrap, so repeated calls don't stack compound borders.
			if(!(border instanceof javax.swing.border.CompoundBorder) || this.indentBorder != ((CompoundBorder)border).getInsideBorder()) {
				setBorder(new CompoundBorder(getBorder(), this.indentBorder));
			}
		}
		setDrawOutline((this.fileChooserPanel.pendingFile != null && FileUtil.isSameFile(this.fileChooserPanel.pendingFile, file_direct)));
		// The icon is two pixels shorter than the row.
		setIcon(this.fileChooserPanel.model.getIcon(file_direct, getRowHeight() - 2));
		return this;
	}
}
