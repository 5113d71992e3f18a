/*
 * Handles copy drops of file lists from drag and drop. It asks a PointDropListener whether the
 * pointer location accepts a drop, and hands it the dropped files together with the drop point.
 * Drag feedback and the drop share the flavor and copy-action checks. Only the feedback also
 * consults canDropAt.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDropListener implements DropTargetListener {
	private final PointDropListener handler;

	public FileDropListener(PointDropListener handler) {
		this.handler = handler;
	}

	/**
	 * Returns null unless the data is an Iterable whose elements are all Files. A single non-File
	 * element rejects the whole list, and an empty Iterable yields an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static List<File> extractFiles(DropTargetDropEvent event) {
		Object data = ClipboardHelper.getTransferData(event.getTransferable(), DataFlavor.javaFileListFlavor);
		if (!(data instanceof Iterable)) return null;
		List<File> files = new ArrayList<>();
		for (Object object : (Iterable<Object>) data) {
			if (!(object instanceof File)) return null;
			files.add((File) object);
		}
		return files;
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		updateDragFeedback(dtde);
	}

	@Override
	public void dragExit(DropTargetEvent dte) {}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		updateDragFeedback(dtde);
	}

	@Override
	public void drop(DropTargetDropEvent event) {
		// canDropAt is not checked here, so a drop depends only on the flavor and the copy action
		// being offered.
		if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor) && (event.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
			event.acceptDrop(DnDConstants.ACTION_COPY);
			List<File> files = extractFiles(event);
			if (files == null) {
				// The drop was already accepted, so an unusable list is reported as a failed
				// completion rather than a rejection.
				event.dropComplete(false);
			} else {
				handler.filesDroppedAt(files, event.getLocation());
				event.dropComplete(true);
			}
		} else {
			event.rejectDrop();
		}
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		updateDragFeedback(dtde);
	}

	private void updateDragFeedback(DropTargetDragEvent dtde) {
		// Acceptance needs all three: file-list data, a source that allows copy, and a location
		// the handler accepts.
		if (
				dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
						&& (dtde.getSourceActions() & DnDConstants.ACTION_COPY) != 0
						&& handler.canDropAt(dtde.getLocation())
		) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		}
		else dtde.rejectDrag();
	}
}
