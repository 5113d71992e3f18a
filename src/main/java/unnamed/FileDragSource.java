/*
 * Starts copy drags of items from an AWT component. The constructor registers a gesture recognizer
 * that pulls the current items from the ItemSource at each gesture. It wraps them in a
 * FileListTransferable, which calls the subclass's toFiles only when a drop target asks for data.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

public abstract class FileDragSource<T> {
	private final ItemSource<T> source;

	public FileDragSource(Component c, ItemSource<T> source) {
		if (c instanceof JComponent) {
			((JComponent) c).setAutoscrolls(false);
		}
		this.source = source;
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(c, DnDConstants.ACTION_COPY,
				event -> {
					InputEvent m = event.getTriggerEvent();
					// Gestures made with the right mouse button held never start a drag.
					if (m instanceof MouseEvent && (m.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0)
						return;
					List<T> items = this.source.getItems();
					// A null or empty item list starts no drag.
					if (items == null || items.isEmpty()) {
						return;
					}
					try {
						if (ComponentUtil.isDragImageSupported()) {
							// When drag images are supported, the image's top-left corner sits at
							// the pointer.
							event.startDrag(null, ComponentUtil.createDragImage(event.getComponent().getToolkit()), new Point(0, 0), new FileListTransferable(this, items), null);
						} else {
							event.startDrag(null, new FileListTransferable(this, items), null);
						}
					} catch (InvalidDnDOperationException ignored) {
					}
				});
	}

	/**
	 * FileListTransferable calls this at most once per drag, on the first request for file-list
	 * data.
	 */
	public abstract List<? extends File> toFiles(List<? extends T> items);
}
