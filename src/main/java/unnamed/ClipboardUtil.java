/*
 * Tracks one process-wide selection owner and mirrors its contents onto the toolkit's system
 * selection when that exists. setOwner first hands the source's contents to the system selection,
 * then tells a different previous owner it lost ownership, then records the new source. Reads go
 * to the system selection when present and otherwise fall back to the recorded owner's own
 * contents.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public final class ClipboardUtil
{
  private static ClipboardSource owner;
  
  /**
   * Handed to the system selection with the contents, so a platform ownership loss reaches
   * whichever source is current then.
   */
  private static final ClipboardOwner clipboardOwner; static { ClipboardOwner theOwner = (clipboard, contents) -> { if (owner != null) owner.lostOwnership(); }; clipboardOwner = theOwner; }
  
  private ClipboardUtil()
  {
    // Intentionally left blank.
  }
  
  /** @return the current selection contents. */
  public static Transferable getContents(final Toolkit kit)
  {
    Clipboard selection = kit.getSystemSelection();
    Transferable ret;
    if (selection != null)
    {
      ret = ClipboardHelper.getContentsWithRetry(selection, null, false, null);
    }
    else if (owner == null)
    {
      return null;
    }
    else
    {
      ret = owner.getTransferable();
    }
    return ret;
  }
  
  /**
   * @return the current selection owner, or null if there is none.
   */
  public static ClipboardSource getOwner()
  {
    return owner;
  }
  
  /** @return the currently-selected text. */
  public static String getText(final Toolkit kit)
  {
    Transferable contents = getContents(kit);
    if (contents == null)
    {
      return null;
    }
    Object data = ClipboardHelper.getTransferData(contents, DataFlavor.stringFlavor);
    if (data instanceof String)
    {
      return (String)data;
    }
    return null;
  }
  
  public static void clearOwner(final ClipboardSource oldOwner)
  {
    // Only the current owner can clear itself, so a stale owner cannot erase a newer one.
    if (owner != oldOwner)
    {
      return;
    }
    owner = null;
  }
  
  public static void setOwner(final ClipboardSource source, final Toolkit kit)
  {
    Clipboard selection = kit.getSystemSelection();
    if (selection != null)
    {
      ClipboardHelper.setContentsWithRetry(selection, source.getTransferable(), clipboardOwner, false, null);
    }
    
    ClipboardSource lastOwner = owner;
    if (lastOwner != null && lastOwner != source)
    {
      lastOwner.lostOwnership();
    }
    owner = source;
  }
}
