/*
 * Offers exactly one flavor, DragController.flavor. Each request for it wraps the stored kind and
 * payload in a new DragData, and any other flavor throws UnsupportedFlavorException.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/// 带有类型标记的载荷 [Transferable].
///
/// 以 [DragData] 的形式向目标端提供数据.
class PayloadTransferable implements Transferable {
  private final int kind;
  private final Object payload;
  private final DataFlavor[] flavors={DragController.flavor};

  PayloadTransferable(int kind, Object payload){
    this.kind=kind;
    this.payload=payload;
  }

  @Override
  public Object getTransferData(DataFlavor flavor)throws UnsupportedFlavorException,IOException{
    // DataFlavor.equals compares MIME type and representation class, so an equivalent flavor
    // object also matches.
    if(flavor.equals(DragController.flavor))
      return new DragData(kind, payload);
    throw new UnsupportedFlavorException(flavor);
  }

  @Override
  public DataFlavor[] getTransferDataFlavors(){
    return flavors;
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor){
    return flavor.equals(DragController.flavor);
  }
}
