package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * Interface of data used when determining the priority of a viewer.
 */
public interface ViewerPriorityData
{
    DebugContext getDebugContext();

    Value getValue();

    boolean isCanvas();

    boolean isSubViewer();
}
