/*
 * Sub-viewer that shows a value through a ViewerController and an ActionHost built on first use.
 * The controller comes from the init data, and values and contexts are forwarded to it. Closing
 * detaches both from their event source, the host later on the event thread.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public class ValueSubViewer
extends SubViewer {
    private static final CanvasViewerData defaultOptions = new CanvasViewerData(false, true);
    private final ViewerController valueModel;
    private ActionHost component;
    private final int flags;

    public ValueSubViewer(Viewer viewer, ViewerInitData data) {
        super(viewer);
        // The init data must also be an EventSourceHolder, or these casts throw
        // ClassCastException.
        boolean bl = ((EventSourceHolder)((Object)data)).isEnabled();
        this.flags = ((EventSourceHolder)((Object)data)).getParentIndex();
        // All instances share one static options object.
        this.valueModel = new ViewerController(((EventSourceHolder)((Object)data)).getParentContext(), null, null, null, null, null, true, false, bl, null, null, ValueSubViewer.defaultOptions, null);
    }

    @Override
    public void closed() {
        this.valueModel.setEventSource((EventSource)null);
        super.closed();
        // Copied into a final local so the deferred lambda uses the host as it was at close.
        final ActionHost actionHost = this.component;
        if (actionHost != null) {
            SwingUtilities.invokeLater(() -> actionHost.setEventSource((EventSource)null));
        }
    }

    @Override
    public JComponent getComponent() {
        if (this.component == null) {
            // Built on the first request and then reused, with the controller attached right away.
            this.component = new ActionHost(this.valueModel.getModel(), true, false, true, null, this.flags);
            this.component.setController(this.valueModel);
        }
        return this.component;
    }

    @Override
    public void setValue(Value value, DebugContext debugContext, String string, String string2, boolean bl) {
        // Only the boolean, the value and the context are passed on, and both strings are ignored.
        this.valueModel.setValue(bl, value, null, debugContext);
    }

    @Override
    public void update() {
        this.valueModel.refresh();
    }

    @Override
    public void update(DebugContext debugContext) {
        this.valueModel.setContext(debugContext);
    }
}
