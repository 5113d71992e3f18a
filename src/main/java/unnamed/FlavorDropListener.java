package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * Drop target listener that accepts payloads of the custom DataFlavor as link drops and plain
 * text as copy drops, passing the dropped text on to a DropHandler2.
 */
public class FlavorDropListener implements DropTargetListener {
  private final DropHandler2 handler;
  private final boolean useDisplayText;

  private static final DataFlavor flavor = DataPayload.getFlavor();

  /**
   * Constructs a FlavorDropListener.
   *
   * @param handler The DropHandler2 to receive drop events and delegate operations to
   * @param useDisplayText If true, use display text instead of name from the dropped payload
   */
  public FlavorDropListener(DropHandler2 handler, boolean useDisplayText) {
    this.handler = handler;
    this.useDisplayText = useDisplayText;
  }

  public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
    this.updateDragState(dropTargetDragEvent);
  }

  public void dragExit(DropTargetEvent dropTargetEvent) {}

  public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
    this.updateDragState(dropTargetDragEvent);
  }

  public void drop(DropTargetDropEvent dte) {
    boolean isFlavorSupported = flavor != null && dte.isDataFlavorSupported(flavor);
    boolean isStringFlavorSupported =
        !isFlavorSupported && dte.isDataFlavorSupported(DataFlavor.stringFlavor);
    if (!isFlavorSupported
        && !isStringFlavorSupported
        && ClipboardHelper.readTextFromFlavors(dte.getCurrentDataFlavors(), null, null, true)
            == null) {
      dte.rejectDrop();

    } else if (!handler.isAccepting(dte.getLocation())) {
      dte.rejectDrop();

    } else if (!isFlavorSupported) {
      // Drag Content Is Text
      // For text, only support copy
      if (dte.getDropAction() != DnDConstants.ACTION_COPY) {
        dte.rejectDrop();

      } else {
        dte.acceptDrop(DnDConstants.ACTION_COPY);

        Object dragText = null;
        if (isStringFlavorSupported) {
          Object stringData =
              ClipboardHelper.getTransferData(dte.getTransferable(), DataFlavor.stringFlavor);
          if (stringData instanceof String) {
            dragText = stringData;
          }
        }
        if (dragText == null || !(dragText instanceof String)) {
          dragText =
              ClipboardHelper.readTextFromFlavors(
                  dte.getCurrentDataFlavors(), null, dte.getTransferable(), false);
        }

        if (dragText == null || !(dragText instanceof String)) {
          dte.dropComplete(false);

        } else {
          handler.insertText((String) dragText, dte.getLocation());
          dte.dropComplete(true);
        }
      }

    } else {
      // Drag Content Is Our Form
      if (0 == (dte.getSourceActions() & DnDConstants.ACTION_LINK)) {
        dte.rejectDrop();

      } else {
        dte.acceptDrop(DnDConstants.ACTION_LINK);

        // Extract the payload from our custom DataFlavor
        Object dataToMove = ClipboardHelper.getTransferData(dte.getTransferable(), flavor);
        if (dataToMove instanceof DataPayload) {
          String text = useDisplayText ? ((DataPayload) dataToMove).getDisplayText() : ((DataPayload) dataToMove).getName();
          handler.replaceText(text, dte.getLocation());
          dte.dropComplete(true);
        } else {
          dte.dropComplete(false);
        }
      }
    }
  }

  public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
    this.updateDragState(dropTargetDragEvent);
  }

  private void updateDragState(DropTargetDragEvent dte) {
    boolean isFlavorSupported = flavor != null && dte.isDataFlavorSupported(flavor);
    boolean isStringFlavorSupported =
        !isFlavorSupported && dte.isDataFlavorSupported(DataFlavor.stringFlavor);
    if (!isFlavorSupported
        && !isStringFlavorSupported
        && ClipboardHelper.readTextFromFlavors(dte.getCurrentDataFlavors(), null, null, true)
            == null) {
      dte.rejectDrag();

    } else if (!handler.isAccepting(dte.getLocation())) {
      dte.rejectDrag();

    } else if (!isFlavorSupported) {
      // Drag Content Is Text
      if (dte.getDropAction() != DnDConstants.ACTION_COPY) {
        dte.rejectDrag();
      } else {
        dte.acceptDrag(DnDConstants.ACTION_COPY);
      }

    } else {
      // Drag Content Is Our Form
      if (0 == (dte.getSourceActions() & DnDConstants.ACTION_LINK)) {
        dte.rejectDrag();
      } else {
        dte.acceptDrag(DnDConstants.ACTION_LINK);
      }
    }
  }
}
