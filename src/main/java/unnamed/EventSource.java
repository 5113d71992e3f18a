/*
 * Defines what a variables or viewer panel asks of a debug session: adding and removing listeners
 * for state, breakpoint, value and view changes, firing the state events, editing, watching and
 * showing values, building and refreshing value trees, and queuing work. ViewerControllerBase
 * implements most of it, running queued tasks on a worker thread and leaving thread, frame and
 * value specifics to its subclasses. The one default method, handleDrop, builds a MenuOwner from a
 * dropped payload and opens it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

import javax.swing.tree.TreePath;

import solsavo.Viewer;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

public interface EventSource {
    int MAX_RETRIES = 5;
    int DEFAULT_LIMIT = 10;

    /**
     * ViewerControllerBase.attachItem calls this with a null value.
     */
    String describe(ValueNode3 node, Value value);

    /**
     * In ViewerControllerBase, addStateListener's DebugListeners get the five fire methods'
     * events, addBreakpointListener's listeners get notifyBreakpoints, and addValueListener's
     * listeners get the busy events.
     */
    void addStateListener(DebugListener listener);

    void addBreakpointListener(StateListener6 listener);

    void addValueListener(ValueListener listener);

    void editValue(Component owner, ValueNode3 node);

    void setValueFor(String text, ValueNode3 node);

    void clearWatch(Component owner, ValueNode3 node, String title);

    void watchModification(Component owner, ValueNode3 node, String title);

    void showTypedValue(Component owner, ValueAndType value, String title);

    void watchAll(Component owner, ValueNode3 node, String title);

    boolean canEdit();

    boolean canInspect();

    void updateRootNode(DebugContext context, ValueNode3 node, Value value, Type type, ActivationCheck check);

    void addWatch(TreePath path, ValueNode3 node, Component owner);

    boolean isBusy();

    void setToggle(ValueNode3 node, boolean visible, boolean enabled, boolean hidden);

    void refresh();

    ValueNode3 createRootNode(DebugContext context, Value value, Type type, ActivationCheck check, String text, boolean visible);

    List<? extends ActivationCheck> getOptions(Type type1, Type type2);

    Scope currentScope();

    List<? extends TypedValue3> typesOf(Value value, Type type);

    Type typeOf(ValueNode3 node);

    ViewerEntry[] openViewers(Object owner, String text, boolean flag1, String text2, boolean flag2, boolean flag3, ViewerCallback callback, Scope scope, DebugContext context);

    ValueAndType lookupValue(String text);

    Value getNodeValue(ValueNode3 node);

    ValueAndType lookupType(String text);

    void showDialog(String title, String text, Component owner);

    void runLater(Runnable task);

    boolean isRunning();

    boolean isPaused();

    /**
     * In ViewerControllerBase each of these queues a task and wakes the worker, which takes urgent
     * tasks first, then addTask ones, then context tasks (only while it has a debug context), then
     * deferred ones, dropping equal deferred tasks that follow each other.
     */
    void addContextTask(DebugContextFilter task);

    void addTask(Action2 action);

    void addDeferredTask(Action2 action);

    void setValue(String text, ValueAndType value);

    void removeStateListener(DebugListener listener);

    /**
     * ViewerControllerBase passes each of these to every DebugListener added through
     * addStateListener, on the calling thread.
     */
    void fireFirstStop(FlaggedMessageEvent event);

    void fireBreak(FlaggedMessageEvent event);

    void fireDone(FlaggedMessageEvent event);

    void firePause(FlaggedMessageEvent event);

    void fireResume(FlaggedMessageEvent event);

    void removeBreakpointListener(StateListener6 listener);

    void reload(ValueNode3 node);

    void removeValueListener(ValueListener listener);

    void showPopup(NodeContext context, Point location);

    /**
     * ViewerControllerBase answers false to both.
     */
    boolean canUndo();

    boolean canRedo();

    /**
     * ViewerControllerBase fills root at once on the calling thread, while requestValues queues
     * the fill as a worker task and then reports source and target to its listener.
     */
    void updateValues(DebugContext context, ItemCollection<ValueNode3> root, boolean flag);

    void requestValues(ItemCollection<ValueNode3> source, ItemCollection<ValueNode3> target,
            ValuePairListener listener, boolean flag1, boolean flag2);

    void collapse(ItemCollection<?> tree);

    void runWithContext(DebugContextListener listener);

    void updateViewer(Viewer viewer, Value value, DebugContext context, ViewerUpdateData data);

    boolean canClose();

    boolean isFrozen();

    ValueNode3 rootValue(DebugContext context);

    boolean hasPending();

    String getStatus();

    void addListener(ViewListener2 listener);

    void removeListener(ViewListener2 listener);

    void fireListeners(FlagChangeEvent event);

    void flush();

    /**
     * ViewerControllerBase calls flush here only while the flag set through setSuspended is on.
     */
    void flushIfSuspended();

    boolean isSuspended();

    void setSuspended(boolean flag);

    int getMode();

    /** Whether the session is attached to a running program. */
    boolean isAttached();

    /** Whether the program stands still so that it can be stepped. */
    boolean canStep();

    /** Whether the program runs so that it can be suspended. */
    boolean canStop();

    /** Stops the program when the value of the node changes. */
    void breakOn(ValueNode3 node);

    /** Reads all values of the session's trees again. */
    void refreshAll();

    /** Opens a dragged value that was dropped on no target in a window of its own at the (screen) point. */
    default void handleDrop(PayloadSource item, Point location) {
        // getMode is read at drop time, so the menu owner gets the session's mode as it is then;
        // ViewerControllerBase.showPopup builds and opens the same kind of owner from a node's
        // context.
        new MenuOwner(this, null, item.getValue(), item.getDeclaredType(), item.getName(), item.getLabel(), item.getScope(),
                null, location, getMode()).open(true);
    }
}
