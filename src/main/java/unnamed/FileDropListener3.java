/*
 * Handles drag-and-drop onto one tab strip of the main window. While a drag enters, moves or
 * changes action, it is accepted as a copy only when it carries a file list and its source allows
 * copying. A drop looks up the strip's index in the window's strip map and hands the event and
 * index to the window.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class FileDropListener3 implements DropTargetListener {
    final TabStrip strip;
    final MainWindow mainWindow;

    FileDropListener3(MainWindow mainWindow, TabStrip strip) {
        this.mainWindow = mainWindow;
        this.strip = strip;
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        acceptFileDrag(e);
    }

    @Override
    public void dragExit(DropTargetEvent e) {
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        acceptFileDrag(e);
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        int tabIndex = mainWindow.stripIndexes.get(strip);
        mainWindow.dropOnStrip(e, tabIndex);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
        acceptFileDrag(e);
    }

    /**
     * Both conditions must hold; for example, a file-list drag whose source offers only a move
     * lacks the copy bit and is rejected.
     */
    private static void acceptFileDrag(DropTargetDragEvent e) {
        if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor) && ((e.getSourceActions() & DnDConstants.ACTION_COPY) != 0)) {
            e.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            e.rejectDrag();
        }
    }
}
