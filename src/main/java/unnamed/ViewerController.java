package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * The controller of a viewer of the debugged program's data in a viewer canvas: the expression
 * it shows and the scope that is evaluated in, the index expression of array views, the debug
 * session (event source) that evaluates it, the context of the last stop and the value read
 * there, and the viewer item it drives.
 */
public class ViewerController {

    /**
     * A use of a viewer, for the usage counts: the language of the debugged program (a token
     * type), and whether the viewer's expression is read in a scope of its own.
     */
    public record Message(int language, boolean flagged) {
        public int getText() {
            return language;
        }

        public boolean isFlagged() {
            return flagged;
        }
    }

    /** Hears the uses of all viewer controllers. */
    public interface MessageListener {
        void onMessage(Message message);
    }

    /**
     * Shared by all controllers; listeners are never removed, and the copy-on-write list lets one
     * be added while report walks it.
     */
    private static final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    private EventSource source;
    private String expression;
    private Scope scope;
    private String indexExpression;
    private DebugContext context;
    private Value value;
    private Type declaredType;
    private final boolean autoUpdate;
    private boolean enabled;
    private final CanvasViewerData options;
    /** The viewer item of the canvas this controller drives, or null before it is shown. */
    ViewerItem currentItem;
    /** The listeners this controller has on its source; they come off when it leaves the source. */
    private final AutoUpdateListener stopListener = new AutoUpdateListener(this);
    private final DebugDoneAdapter doneListener = new DebugDoneAdapter(this);

    public ViewerController(EventSource source, String expression, Scope scope, String indexExpression,
            ViewerItem item, DebugContext context, boolean autoUpdate, boolean readOnly, boolean enabled,
            Value value, Type declaredType, CanvasViewerData options, String viewerName) {
        this.source = source;
        this.expression = expression;
        this.scope = scope;
        this.indexExpression = indexExpression;
        this.currentItem = item;
        this.context = context;
        this.autoUpdate = autoUpdate;
        this.enabled = enabled;
        this.value = value;
        this.declaredType = declaredType;
        this.options = options;
        // Without a session nothing is heard until setSource gives one.
        if (source != null) {
            source.addBreakpointListener(stopListener);
            source.addStateListener(doneListener);
        }
        if (item != null && item.getSourceType() != null) {
            item.getSourceType().addListener(new ViewListener3(this));
        }
    }

    public static void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    private static void report(int language, boolean flagged) {
        Message message = new Message(language, flagged);
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

    /** The debug session the canvas of this viewer shows. */
    public EventSource getModel() {
        return source;
    }

    /** Follows another debug session (none when null, as when the session ended). */
    public void setSource(EventSource source) {
        // The listeners leave the old session first, so a controller never hears two sessions at
        // once.
        if (this.source != null) {
            this.source.removeBreakpointListener(stopListener);
            this.source.removeStateListener(doneListener);
        }
        this.source = source;
        if (source == null) {
            // With no session the last value and context are dropped; the view is not touched.
            clearState();
        } else {
            source.addBreakpointListener(stopListener);
            source.addStateListener(doneListener);
        }
    }

    public void setEventSource(EventSource source) {
        setSource(source);
    }

    public String getExpression() {
        return expression;
    }

    public Scope getScope() {
        return scope;
    }

    /** The scope as its parts read (class, method, ...), or null for the current scope. */
    public String getScopeName() {
        return scope == null ? null : String.join(" ", scope.getTextDescription());
    }

    /** Shows another expression, read in the given scope (the current one when null). */
    public void setExpression(String expression, Scope scope) {
        this.expression = expression;
        this.scope = scope;
        refresh();
    }

    public String getIndexExpression() {
        return indexExpression;
    }

    public void setIndexExpression(String indexExpression) {
        applyIndexes(indexExpression);
        refresh();
    }

    /** Takes the index expression the viewer chose (the elements of an array view it shows). */
    public void applyIndexes(String indexes) {
        // An empty string is kept as null, so both mean "no index expression".
        this.indexExpression = indexes == null || indexes.isEmpty() ? null : indexes;
    }

    /** Shows a value read elsewhere (a sub-viewer's part of its parent's value). */
    public void setValue(boolean enabled, Value value, Type declaredType, DebugContext context) {
        // Shows a value without evaluating anything; a later refresh with an expression replaces
        // it.
        this.enabled = enabled;
        this.value = value;
        this.declaredType = declaredType;
        this.context = context;
        refreshView();
    }

    /** Reads the value again in the context of the program's new stop. */
    public void setContext(DebugContext context) {
        this.context = context;
        refresh();
    }

    /** A stop of the debugged program: an auto-updating viewer reads its value again there. */
    public void update(DebugContext context) {
        // The first stop is always read, even without auto-update; later stops only replace the
        // context, so the old value stays shown until refresh.
        if (autoUpdate || this.context == null) {
            setContext(context);
        } else {
            this.context = context;
        }
    }

    /** Evaluates the expression again (in its scope) and shows the result. */
    public void refresh() {
        DebugContext ctx = this.context;
        if (ctx != null && expression != null && !expression.isEmpty()) {
            // True only when a scope is given and the context could be moved to it; only then must
            // it be moved back.
            boolean adjusted = scope != null && ctx.adjustForScope(scope, ScopeTest.METHOD);
            try {
                // An expression with a scope the context could not reach is not evaluated; it
                // shows no value.
                if (scope == null || adjusted) {
                    ValueAndType result = ctx.evaluate(expression, null, null, null, null, false, 0);
                    value = result == null ? null : result.value();
                    declaredType = result == null ? null : result.declaredType();
                    // Counted only after an evaluation that threw nothing; flagged when the
                    // expression has a scope of its own.
                    report(ctx.getLanguage(), scope != null);
                } else {
                    value = null;
                }
            } catch (ViewerException e) {
                // the viewer shows no value where the expression cannot be read
                value = null;
            } finally {
                // Runs even when evaluate throws, so later evaluations in this context do not
                // happen in the viewer's scope.
                if (adjusted) {
                    ctx.restoreDefaultScope();
                }
            }
        }
        // The view is always updated later on the event dispatch thread, also when nothing was
        // evaluated.
        SwingUtilities.invokeLater(this::refreshView);
    }

    /** Shows the last value in the viewer. */
    public void refreshView() {
        // Nothing is shown before an item exists, without a session or while disabled; the value
        // stays for a later call.
        if (currentItem == null || source == null || !enabled) {
            return;
        }
        if (options != null) {
            options.setValue(value);
            options.setDebugContext(context);
        }
        source.updateViewer(currentItem.getViewer(), value, context, new ChangeIndexesUpdate(this, false, false));
    }

    /** Reads every viewer of the session again. */
    public void refreshAll() {
        if (source != null) {
            // The session reads its viewers first; this one is read again after it.
            source.refreshAll();
        }
        refresh();
    }

    /** Forgets the value and context of the last stop (the program runs, or the session ended). */
    public void clearState() {
        value = null;
        context = null;
    }
}
