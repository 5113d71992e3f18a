package solsavo;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is the interface that any viewer has to implement. 
 */
public interface Viewer
{
    /**
     * Determines whether this viewer can be reanalyzed.
     */
    public boolean canReanalyze();

    /**
     * Reanalyzes this viewer.
     */
    public void reanalyze();

    /**
     * Get the priority of this viewer.
     */
    public int getPriority(ViewerPriorityData priorityData);

    /**
     * Get information about this view.
     */
    public void getInfo(ViewerInfo info);

    /**
     * Writes this viewer's settings to XML under the given element.
     * @param viewerElement The Element of the Viewer
     */
    public boolean toXML(Document backingDocument, Element viewerElement);

    /**
     * Builds this viewer from the init data and its XML element.
     * @param viewerElement This top level element corresponds to the viewer.
     */
    public void build(ViewerInitData initData, Element viewerElement);
    
    /**
     * Asks the viewer to update itself (with respect to some data).
     */
    public void update(ViewerValueData prevValueData, ViewerUpdateData updateData, DebugContext context) throws ViewerException;

    /**
     * This method is called to do anything that would normally be done in a destructor.
     */
    public void destroy();

    /**
     * Gets the title of this viewer.
     */
    public String getViewName();
}
