/*
 * Drag source for components whose items already are files, so toFiles hands back the list
 * unchanged.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

public class FileListDragSource extends FileDragSource<File> {

	public FileListDragSource(Component c, ItemSource<File> source) {
		super(c, source);
	}

	@Override
	public List<? extends File> toFiles(List<? extends File> items) {
		return items;
	}
}
