/*
 * Holds the data a viewer receives through ViewerPriorityData. The two flags are fixed when the
 * object is built. The value and the debug context start out null and are filled in later through
 * the setters.
 */
package unnamed;

import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public class CanvasViewerData implements ViewerPriorityData {
    private final boolean canvas;
    private final boolean subViewer;
    /**
     * Both stay null until the matching setter runs, so the getters can return null before then.
     */
    private Value value;
    private DebugContext debugContext;

    public CanvasViewerData(boolean canvas, boolean subViewer)
    {
        super();
        this.canvas = canvas;
        this.subViewer = subViewer;
    }

    @Override
    public DebugContext getDebugContext()
    {
        return debugContext;
    }

    @Override
    public Value getValue()
    {
        return value;
    }

    @Override
    public boolean isCanvas()
    {
        return canvas;
    }

    @Override
    public boolean isSubViewer()
    {
        return subViewer;
    }

    public void setDebugContext(DebugContext debugContext)
    {
        this.debugContext = debugContext;
    }

    public void setValue(Value value)
    {
        this.value = value;
    }
}
