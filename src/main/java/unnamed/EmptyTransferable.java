/*
 * Transferable that offers only TabStrip's tab flavor and returns an empty string for it; any
 * other flavor is rejected with UnsupportedFlavorException.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

class EmptyTransferable implements Transferable {

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor.equals(TabStrip.TAB_FLAVOR)) {
            return "";
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Returns the field's array itself, holding exactly one flavor.
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(TabStrip.TAB_FLAVOR);
    }

    private final DataFlavor[] flavors = {TabStrip.TAB_FLAVOR};
}
