/*
 * Wraps a PayloadSource in a DataPayload and offers it for transfer under DataPayload's single
 * flavor; if that flavor is null, no flavors are offered and every request fails.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class PayloadTransferable2 implements Transferable, ClipboardOwner {
  private DataPayload payload;
  private static final DataFlavor flavor = DataPayload.getFlavor();
  /**
   * Empty when the flavor could not be built, so isDataFlavorSupported then returns false for
   * everything.
   */
  private static final DataFlavor[] flavors =
      flavor != null ? new DataFlavor[] {DataPayload.getFlavor()} : new DataFlavor[0];

  public PayloadTransferable2(PayloadSource payloadSource) {
    this.payload = new DataPayload (payloadSource);
  }

  public Object getTransferData(DataFlavor requestedFlavor)
      throws UnsupportedFlavorException, IOException {
    if ((flavor != null) && (requestedFlavor.equals (flavor))) {
      return payload;
    }
    throw new UnsupportedFlavorException (requestedFlavor);
  }

  public DataFlavor[] getTransferDataFlavors() {
    // Returns a copy so callers cannot alter the shared static array.
    return flavors.clone ();
  }

  public boolean isDataFlavorSupported(DataFlavor requestedFlavor) {
    for (DataFlavor dataFlavor : flavors) {
      if (requestedFlavor.equals (dataFlavor)) {
        return true;
      }
    }

    return false;
  }

  public void lostOwnership(Clipboard clipboard, Transferable transferable) {
    // After another owner takes the clipboard, getTransferData returns null for the supported
    // flavor.
    this.payload = null;
  }
}
