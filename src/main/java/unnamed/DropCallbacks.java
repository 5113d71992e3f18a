/*
 * Callbacks that a drop target and its host window use to decide on drags and drops, open dropped
 * files, and keep title, subtitle, checkbox and subview state in step.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DropCallbacks {

    public boolean acceptDrag(DropTargetDragEvent dragevent);

    public boolean acceptDrop(DropTargetDropEvent dropevent);

    public void onDragEnter();

    public void onSelectionChanged(EventSource source, EventSource delta);

    public void rejectDrop(DropTargetDropEvent event);

    public boolean canPlay();

    public String getDefaultName();

    public void openFiles(String videoFile, String subtitleFile, boolean openedByDrop);

    public void reloadSubtitles();

    public void setTitleText(String text);

    public void syncCheckBox();

    public void setSubviewVisible(boolean flag);
}
