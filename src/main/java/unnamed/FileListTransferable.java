/*
 * Offers a drag's items only as a Java file list. On the first data request it converts them
 * through the owning drag source's toFiles, and later requests reuse that result.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

class FileListTransferable implements Transferable {
	final FileDragSource owner;
	private final DataFlavor[] flavors;
	private final List files;
	private List<? extends File> resolvedFiles;

	FileListTransferable(FileDragSource owner, List files) {
		this.owner = owner;
		this.flavors = new DataFlavor[]{DataFlavor.javaFileListFlavor};
		this.files = files;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(DataFlavor.javaFileListFlavor)) {
			// If toFiles returns null, nothing is cached, and each later request converts again.
			if (resolvedFiles == null) {
				resolvedFiles = owner.toFiles(files);
			}
			return resolvedFiles;
		}
		// Any flavor other than the Java file list is refused.
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(DataFlavor.javaFileListFlavor);
	}
}
