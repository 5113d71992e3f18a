/*
 * Drop-target listener that decides whether drags and drops over a DropHandler4 target are
 * accepted. Each drag event goes through updateDragState. That method rejects actions other than
 * copy or move and locations the target refuses, and asks the target only about drags lacking the
 * internal flavor. A drop with the internal flavor is unpacked as a DataPayload, and its source is
 * handed to the target at the drop location. Any other drop goes to the target's own drop method.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public class DropHandler5 implements DropTargetListener {
    /**
     * May be null. Both places that use the flavor check for null first.
     */
    static final DataFlavor flavor = DataPayload.getFlavor();
    private static final DropHandler defaultCallback = new FlavorDropAcceptor();
    private final DropHandler4 target;

    public DropHandler5(DropHandler4 target) {
        this.target = target;
    }

    /**
     * Returns the shared default callback.
     */
    public static DropHandler defaultCallback() {
        return defaultCallback;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        updateDragState(dtde);
    }

    @Override
    public void dragExit(DropTargetEvent dte) {}

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        updateDragState(dtde);
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        // The same two gates as in updateDragState are applied again at drop time.
        if ((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
            dtde.rejectDrop();
            return;
        }
        if (!target.canDropAt(dtde.getLocation())) {
            dtde.rejectDrop();
            return;
        }

        if (flavor != null && dtde.isDataFlavorSupported(flavor)) {
            dtde.acceptDrop(dtde.getDropAction());
            Transferable transferable = dtde.getTransferable();
            Object data = ClipboardHelper.getTransferData(transferable, flavor);
            // Anything that is not a DataPayload, including null, completes the drop as failed.
            if (data instanceof DataPayload) {
                DataPayload payload = (DataPayload) data;
                // Uses the same rule as DropHandler3.handleDrop: an unlabelled source or a copy
                // drop has its label cleared before the handover.
                if (payload.getSource().getLabel() == null || dtde.getDropAction() == DnDConstants.ACTION_COPY) {
                    payload.getSource().clearLabel();
                }
                target.handleDropAt(payload.getSource(), dtde.getLocation());
                dtde.dropComplete(true);
            } else {
                dtde.dropComplete(false);
            }
        } else {
            // For foreign data the target decides alone, and it performs the transfer after the
            // drop is accepted.
            if (target.canDrop(dtde)) {
                dtde.acceptDrop(dtde.getDropAction());
                target.drop(dtde);
            } else {
                dtde.rejectDrop();
            }
        }
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
        updateDragState(dtde);
    }

    private void updateDragState(DropTargetDragEvent dtde) {
        if ((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
            dtde.rejectDrag();
            return;
        }
        if (!target.canDropAt(dtde.getLocation())) {
            dtde.rejectDrag();
            return;
        }
        // Drags carrying the internal flavor are left as they are.
        if (flavor == null || !dtde.isDataFlavorSupported(flavor)) {
            if (target.canDrag(dtde)) {
                dtde.acceptDrag(dtde.getDropAction());
            } else {
                dtde.rejectDrag();
            }
        }
    }
}
