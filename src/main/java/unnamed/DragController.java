package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;

/**
 * Starts drags of rows out of a list or table within the program: the rows
 * travel as {@link DragData} under {@link #flavor} ({@link PayloadTransferable}).
 */
public class DragController {

	/** What a drag starts from: the component, and the data at a point of it (null for none). */
	public interface Source {
		Component getDragComponent();

		Transferable createTransferable(Point origin);
	}

	/** The flavor of {@link DragData} passed within this program. */
	public static final DataFlavor flavor = createFlavor();

	private static DataFlavor createFlavor() {
		try {
			// The local-object MIME type keeps the data within this JVM. The class parameter ties
			// the flavor to DragData.
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DragData.class.getName(),
					DragData.class.getSimpleName(), DragData.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			// Rethrown unchecked so the static field initializer can call this.
			throw new IllegalStateException(e);
		}
	}

	final Source source;

	/** Lets the user drag data out of the source's component. */
	public DragController(Source source) {
		this.source = source;
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(source.getDragComponent(),
				DnDConstants.ACTION_COPY_OR_MOVE, event -> {
					Transferable data = source.createTransferable(event.getDragOrigin());
					// No data at the origin means no drag starts.
					if (data == null) return;
					try {
						// A null cursor leaves the choice of drag cursor to the drag source.
						event.startDrag(null, data);
					} catch (InvalidDnDOperationException e) {
						// another drag is already running
					}
				});
	}
}
