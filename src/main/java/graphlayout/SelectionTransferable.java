/*
 * Clipboard content that offers one graph snapshot under the single graph flavor from CCPU. Any
 * other flavor is rejected with UnsupportedFlavorException, and losing clipboard ownership
 * triggers no action.
 */
package graphlayout;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

class SelectionTransferable
        implements Transferable, ClipboardOwner {

    /**
     * This array is returned as is, so every caller of getTransferDataFlavors shares this one
     * instance.
     */
    private final DataFlavor[]	df_list = { CCPU.graphFlavor };
    private final GraphSnapshot data;

	SelectionTransferable( GraphSnapshot data )
	{
        this.data = data;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return df_list;
    }

    @Override
    public boolean isDataFlavorSupported( DataFlavor df ) {
        return df.equals( CCPU.graphFlavor );
    }

    @Override
    public Object getTransferData( DataFlavor df )
            throws UnsupportedFlavorException 
    {
        // The snapshot object itself is returned, so whoever reads the clipboard sees the same
        // arrays this holder was built with.
        if( df.equals( CCPU.graphFlavor ) )
            return data;

        throw new UnsupportedFlavorException( df );
    }

    @Override
    public void lostOwnership( Clipboard clipboard, Transferable contents ) {
		;
    }
}
