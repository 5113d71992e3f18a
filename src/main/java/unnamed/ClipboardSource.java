/*
 * Supplies clipboard contents on demand and is told when ownership is lost.
 */
package unnamed;

import java.awt.datatransfer.Transferable;

public interface ClipboardSource
{
    Transferable getTransferable();
    
    void lostOwnership();
}
