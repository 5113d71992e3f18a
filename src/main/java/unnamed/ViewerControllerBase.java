/*
 * Common base of the debug sessions: it implements EventSource's listener bookkeeping, event
 * firing and work queue, plus the watch list and panel state the debugger panel reads. Work
 * arrives through addTask, addContextTask, addDeferredTask and addUrgentTask into four deques
 * guarded by the contextTasks monitor; work() loops on a worker thread, calling runWorker to drain
 * them by priority and then waiting on lock until woken or for 500 ms. Subclasses supply the
 * program-specific parts: thread and frame selection, filling value trees, naming rows, setting
 * watches and passing on breakpoint changes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import solsavo.viewer.jgrdi.DebugContext;

public abstract class ViewerControllerBase implements EventSource {
    /**
     * The field names differ from their add methods: addListener fills breakpointListeners,
     * addStateListener(DebugListener) fills stateListeners, and addBreakpointListener fills
     * valueListeners.
     */
    private final ListenerList<ViewListener2> breakpointListeners = new ListenerList<>();
    private final ListenerList<DebugListener> stateListeners = new ListenerList<>();
    private final ListenerList<StateListener6> valueListeners = new ListenerList<>();
    /**
     * suspended only gates flushIfSuspended; disposed keeps the worker from taking anything but
     * urgent tasks; stopped ends the worker loops, and nothing in this class clears it.
     */
    private boolean suspended;
    private boolean disposed;
    private boolean stopped;
    /**
     * All four task deques are guarded by the monitor of contextTasks, not by lock.
     */
    private final Deque<DebugContextFilter> contextTasks = new LinkedList<>();
    private final Deque<Action2> pendingTasks = new LinkedList<>();
    private final Deque<Action2> deferredTasks = new LinkedList<>();
    private final Deque<Action2> urgentTasks = new LinkedList<>();
    /**
     * Only parks and wakes the worker: work() waits on it and wakeWorker notifies it.
     */
    protected final Object lock = new Object();
    /**
     * Tasks the worker took while isWorkerEnabled was false, kept for runCompletedTasks to run
     * later.
     */
    private final Collection<DebugContextFilter> completedContextTasks = new ArrayList<>();
    private final Collection<Action2> completedTasks = new ArrayList<>();
    /**
     * Two names compared with a task's toString after disposal: a context task still runs only if
     * it matches index 1, a standard task only if it matches index 0.
     */
    private static final String[] DECODED_NAMES;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0010';
        int index = -1;
        while (true) {
            index++;
            String value = decodeString(72, decodeChars(packed.substring(index, index + chunkLength)));
            decoded[count++] = value;
            if ((index += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        DECODED_NAMES = decoded;
    }

    @Override
    public void addStateListener(DebugListener listener) {
        this.stateListeners.add(listener);
    }

    @Override
    public void removeStateListener(DebugListener listener) {
        this.stateListeners.remove(listener);
    }

    /**
     * The five fire methods each call one DebugListener callback on every listener added through
     * addStateListener, on the caller's thread.
     */
    @Override
    public void fireFirstStop(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onFirstStop(event);
        }
    }

    @Override
    public void fireBreak(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onBreak(event);
        }
    }

    @Override
    public void fireDone(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onDone(event);
        }
    }

    @Override
    public void firePause(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onPause(event);
        }
    }

    @Override
    public void fireResume(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onResume(event);
        }
    }

    @Override
    public void addListener(ViewListener2 listener) {
        this.breakpointListeners.add(listener);
    }

    @Override
    public void removeListener(ViewListener2 listener) {
        this.breakpointListeners.remove(listener);
    }

    /**
     * Notifies every ViewListener2 added through addListener, on the caller's thread.
     */
    @Override
    public void fireListeners(FlagChangeEvent event) {
        Iterator<ViewListener2> iterator = this.breakpointListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onChange(event);
        }
    }

    @Override
    public void flushIfSuspended() {
        if (this.suspended) {
            this.flush();
        }
    }

    @Override
    public boolean isSuspended() {
        return this.suspended;
    }

    @Override
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    @Override
    public void addBreakpointListener(StateListener6 listener) {
        this.valueListeners.add(listener);
    }

    @Override
    public void removeBreakpointListener(StateListener6 listener) {
        this.valueListeners.remove(listener);
    }

    /**
     * Returns at once once disposed or with no listeners. With readyOnly, listeners that are not
     * ready are skipped; the one DebugContextEvent is built only when the first listener is about
     * to get it, then shared by the rest.
     */
    public void notifyBreakpoints(boolean readyOnly, DebugContext debugContext) {
        if (this.disposed) {
            return;
        }
        List<StateListener6> listenersCopy = this.valueListeners.getListeners();
        if (listenersCopy.isEmpty()) {
            return;
        }
        DebugContextEvent e = null;
        for (StateListener6 listener : listenersCopy) {
            if (readyOnly && !listener.isReady()) continue;
            if (e == null) {
                e = new DebugContextEvent(this, debugContext);
            }
            listener.onEvent(e);
        }
    }

    /**
     * True as soon as one listener reports ready; false with none.
     */
    public boolean hasBreakpointWithFlag() {
        List<StateListener6> listenersCopy = this.valueListeners.getListeners();
        if (listenersCopy.isEmpty()) {
            return false;
        }
        for (StateListener6 listener : listenersCopy) {
            if (!listener.isReady()) continue;
            return true;
        }
        return false;
    }

    public void dispose() {
        this.disposed = true;
    }

    public boolean isDisposed() {
        return this.disposed;
    }

    protected boolean isStopped() {
        return this.stopped;
    }

    protected void stop() {
        this.stopped = true;
    }

    /**
     * Each add method queues under the contextTasks monitor and only then wakes the worker, so a
     * woken worker finds the task when it looks; every queue is first in, first out.
     */
    @Override
    public void addContextTask(DebugContextFilter task) {
        synchronized (this.contextTasks) {
            this.contextTasks.add(task);
        }
        this.wakeWorker();
    }

    @Override
    public void addTask(Action2 action) {
        synchronized (this.contextTasks) {
            this.pendingTasks.add(action);
        }
        this.wakeWorker();
    }

    @Override
    public void addDeferredTask(Action2 action) {
        synchronized (this.contextTasks) {
            this.deferredTasks.add(action);
        }
        this.wakeWorker();
    }

    /**
     * Urgent tasks are taken before any other kind, and still taken after dispose.
     */
    protected void addUrgentTask(Action2 action) {
        synchronized (this.contextTasks) {
            this.urgentTasks.add(action);
        }
        this.wakeWorker();
    }

    protected void wakeWorker() {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    /**
     * Takes one task per round in this order: urgent, pending, context (only with a non-null
     * debugContext), deferred; after dispose only urgent ones are taken. Tasks run outside the
     * queue monitor, so others may be queued meanwhile. Returns when stopped or when a round finds
     * nothing it may take, which leaves context tasks queued while debugContext is null.
     */
    public void runWorker(DebugContext debugContext) {
        List<DebugContextFilter> pendingContextTasks = null;
        List<Action2> pendingStandardTasks = null;
        while (!this.isStopped()) {
            boolean skip;
            DebugContextFilter contextTask = null;
            Action2 standardTask = null;
            synchronized (this.contextTasks) {
                if (!this.urgentTasks.isEmpty()) {
                    standardTask = this.urgentTasks.remove();
                } else if (!this.isDisposed() && !this.pendingTasks.isEmpty()) {
                    standardTask = this.pendingTasks.remove();
                } else if (!this.isDisposed() && debugContext != null && !this.contextTasks.isEmpty()) {
                    contextTask = this.contextTasks.remove();
                } else if (!this.isDisposed() && !this.deferredTasks.isEmpty()) {
                    // Example: deferred [T, T, U] with equal Ts: T is taken, the second T dropped,
                    // and U stays for a later round.
                    standardTask = this.deferredTasks.remove();
                    // collapse consecutive duplicates of the same deferred task
                    while (standardTask.equals(this.deferredTasks.peek())) {
                        this.deferredTasks.remove();
                    }
                }
            }
            // stop() may have come from another thread meanwhile, so nothing more runs.
            if (this.isStopped()) break;
            if (contextTask != null) {
                if (this.isWorkerEnabled()) {
                    skip = false;
                    // dispose may have come after the task was taken, so it is checked again here.
                    if (this.isDisposed()) {
                        skip = !contextTask.toString().equals(DECODED_NAMES[1]);
                    }
                    // A false result marks the task to be queued again after the loop; only the
                    // first such context task of a call is kept, and putting it back only after
                    // the loop keeps this same call from taking it again and again.
                    if (!skip && !contextTask.run(debugContext) && pendingContextTasks == null) {
                        pendingContextTasks = new ArrayList<>();
                        pendingContextTasks.add(contextTask);
                    }
                    continue;
                }
                // With the worker disabled the task is only collected; runCompletedTasks runs it
                // later.
                this.completedContextTasks.add(contextTask);
                continue;
            }
            // Nothing could be taken, so the call ends.
            if (standardTask == null) break;
            if (this.isWorkerEnabled()) {
                skip = false;
                if (this.isDisposed()) {
                    skip = !standardTask.toString().equals(DECODED_NAMES[0]);
                }
                // Calling isCancelled runs the task. As with context tasks, the first one
                // returning false is kept and re-added after the loop, always to pendingTasks,
                // whichever queue it came from.
                if (!skip && !standardTask.isCancelled() && pendingStandardTasks == null) {
                    pendingStandardTasks = new ArrayList<>();
                    pendingStandardTasks.add(standardTask);
                }
                continue;
            }
            this.completedTasks.add(standardTask);
        }
        if (pendingContextTasks != null) {
            synchronized (this.contextTasks) {
                this.contextTasks.addAll(pendingContextTasks);
            }
        }
        if (pendingStandardTasks != null) {
            synchronized (this.contextTasks) {
                this.pendingTasks.addAll(pendingStandardTasks);
            }
        }
    }

    /**
     * Subclasses can return false to have the worker only collect tasks for runCompletedTasks.
     */
    public boolean isWorkerEnabled() {
        return true;
    }

    /**
     * Runs at most one urgent task while holding the queue monitor, so queuing from other threads
     * blocks until it returns; its result is ignored.
     */
    protected void runUrgentTask() {
        synchronized (this.contextTasks) {
            if (!this.urgentTasks.isEmpty()) {
                Action2 task = this.urgentTasks.remove();
                task.isCancelled();
            }
        }
    }

    /**
     * Runs the collected tasks on the caller's thread, standard ones first, results ignored, then
     * forgets them.
     */
    protected void runCompletedTasks(DebugContext debugContext) {
        for (Action2 task : this.completedTasks) {
            task.isCancelled();
        }
        this.completedTasks.clear();
        for (DebugContextFilter task : this.completedContextTasks) {
            task.run(debugContext);
        }
        this.completedContextTasks.clear();
    }

    protected boolean isIdle() {
        // True when all four queues are empty; work() waits only then, and hasPending answers the
        // opposite.
        return this.contextTasks.isEmpty() && this.urgentTasks.isEmpty() && this.pendingTasks.isEmpty() && this.deferredTasks.isEmpty();
    }

    /** Whether tasks wait for a debug context (so that the worker has to build one). */
    protected boolean hasContextTasks() {
        synchronized (this.contextTasks) {
            return !this.contextTasks.isEmpty();
        }
    }

    // ---- what the debug sessions (Java and native) share as the debugger panel's TreeSource

    private final ListenerList<ValueListener> busyListeners = new ListenerList<>();
    /**
     * busyListeners (addValueListener) get fireBusy, threadListeners (addTaskListener) get
     * fireThreads, playerListeners get firePlaying, itemListeners (addStateListener with a
     * StateListener5) get showVariables' row events, frameListeners (addViewListener) get
     * fireFrames, and watchListeners (addSessionListener) get the watch entries.
     */
    private final ListenerList<ChangeListener3> threadListeners = new ListenerList<>();
    private final ListenerList<PlayerListener> playerListeners = new ListenerList<>();
    private final ListenerList<StateListener5> itemListeners = new ListenerList<>();
    private final ListenerList<ItemsListener> frameListeners = new ListenerList<>();
    private final ListenerList<SessionListener2> watchListeners = new ListenerList<>();
    /**
     * Volatile because setOutput and the worker's printOutput may run on different threads.
     */
    private volatile TextListener output;
    private final List<Component> panels = new ArrayList<>();
    final TreeSettings settings = new TreeSettings();
    /** What the panel calls the session (the program it debugs). */
    String label;
    /** The rows the variables panel shows now. */
    List<ValueNode3> shownItems = new ArrayList<>();
    /** The expressions the user watches, in order. */
    final List<String> watches = new ArrayList<>();
    /**
     * Read by isBusy and carried in fireBusy's event.
     */
    volatile boolean stepping;
    /**
     * Set together by setNamedInt; the line is -1 until one is set.
     */
    String cursorFile;
    int cursorLine = -1;
    /**
     * filtered is read and written through isEnabled and setEnabledFlag; stopAtBreakpoints is set
     * by setDirty, which also turns autoResume off; autoStep or autoResume makes firePlaying send
     * true.
     */
    boolean filtered = true;
    boolean stopAtBreakpoints;
    boolean autoStep;
    boolean autoResume;
    int delay = 500;

    /** The worker of a session: runs the queued tasks (the context tasks in the context given then) until the session stops. */
    protected void work(Supplier<? extends DebugContext> context) {
        // Fetches a fresh context each round, which may be null; context tasks then stay queued
        // until a round gets one.
        while (!this.isStopped()) {
            try {
                this.runWorker(context.get());
            } catch (RuntimeException e) {
                this.printOutput(e + "\n");
            }
            synchronized (this.lock) {
                // Waits only when idle; the 500 ms limit also picks up a task whose wakeWorker
                // came between this check and wait, since queuing does not hold lock.
                if (this.isIdle() && !this.isStopped()) {
                    try {
                        this.lock.wait(500);
                    } catch (InterruptedException e) {
                        // Interruption ends the worker without setting stopped.
                        return;
                    }
                }
            }
        }
    }

    /** A breakpoint was set or taken away (Breakpoints): the session's program gets it too. */
    abstract void breakpointChanged(String file, int line, boolean set);

    /** Writes a text to the session's output (the panel's console). */
    protected void printOutput(String text) {
        // Reads the volatile field once, so a concurrent setOutput(null) cannot slip between the
        // check and the call.
        TextListener l = this.output;
        if (l != null) {
            l.onText(text);
        }
    }

    public void setOutput(TextListener listener) {
        this.output = listener;
    }

    protected void fireBusy() {
        // The event carries the paused state, stepping and label as they are now.
        FlaggedLabelEvent event = new FlaggedLabelEvent(this, this.isPaused(), this.stepping, this.label);
        for (ValueListener l : this.busyListeners.getListeners()) {
            l.onValueChanged(event);
        }
    }

    protected void firePlaying() {
        // The flag is true while either automatic mode is on.
        FlaggedSourceEvent event = new FlaggedSourceEvent(this, this.autoStep || this.autoResume);
        for (PlayerListener l : this.playerListeners.getListeners()) {
            l.onChange(event);
        }
    }

    protected void fireThreads(EntryCollectionEvent event) {
        for (ChangeListener3 l : this.threadListeners.getListeners()) {
            l.onChange(event);
        }
    }

    protected void fireFrames(ItemsEvent event) {
        for (ItemsListener l : this.frameListeners.getListeners()) {
            l.onChange(event);
        }
    }

    /** Shows the watches (their texts; stale while no frame is read) and the rows of the variables in place of the last ones. */
    protected void showVariables(List<Entry> entries, boolean stale, List<ValueNode3> items) {
        // Watch entries go out first. The removed event is built before shownItems is replaced so
        // that it holds the previous list, and each item listener gets the deletion before the
        // creation.
        EntriesEvent watched = new EntriesEvent(this, entries, stale, false);
        for (SessionListener2 l : this.watchListeners.getListeners()) {
            l.onChange(watched);
        }
        ItemListEvent removed = new ItemListEvent(this, this.shownItems);
        this.shownItems = items;
        ItemListEvent created = new ItemListEvent(this, items);
        for (StateListener5 l : this.itemListeners.getListeners()) {
            l.onDeleted(removed);
            l.onCreated(created);
        }
    }

    /** Opens the source file at the line of a frame in the main window. */
    protected static void openSource(String file, int line) {
        // Swing work has to run on the event thread; with no current main window nothing opens.
        SwingUtilities.invokeLater(() -> {
            MainWindow window = MainWindow.current();
            if (window != null) {
                window.openFile(file, line, 'd');
            }
        });
    }

    public void setNamedInt(String string, int state) {
        this.cursorFile = string;
        this.cursorLine = state;
    }

    public void setEnabledFlag(boolean override) {
        this.filtered = override;
    }

    public boolean isEnabled() {
        return this.filtered;
    }

    public void setDirty(boolean dirty) {
        // Turning this on cancels automatic resuming, and player listeners hear of it only if
        // autoResume was actually on.
        this.stopAtBreakpoints = dirty;
        if (dirty && this.autoResume) {
            this.autoResume = false;
            this.firePlaying();
        }
    }

    @Override
    public boolean isBusy() {
        return this.stepping;
    }

    @Override
    public boolean hasPending() {
        return !this.isIdle();
    }

    public String getLabel() {
        return this.label;
    }

    public TreeSettings getSettings() {
        return this.settings;
    }

    /** No session undoes or redoes a step. */
    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public boolean canRedo() {
        // Always false, through canUndo.
        return this.canUndo();
    }

    @Override
    public boolean canEdit() {
        // Values can be edited and inspected only while the program can be stepped.
        return this.canStep();
    }

    @Override
    public boolean canInspect() {
        return this.canStep();
    }

    public void refreshLayout() {
        // Revalidation and repainting have to happen on the Swing event thread.
        SwingUtilities.invokeLater(() -> {
            for (Component c : this.panels) {
                c.revalidate();
                c.repaint();
            }
        });
    }

    public void updateTitle() {
        this.refreshAll();
    }

    public void addPanel(Component override) {
        this.panels.add(override);
    }

    public void attachPanel(Component panel) {
        this.addPanel(panel);
    }

    public void removePanel(Component panel) {
        this.panels.remove(panel);
    }

    public boolean sameValue(Object objectA, Object objectB) {
        return Objects.equals(objectA, objectB);
    }

    @Override
    public void collapse(ItemCollection<?> tree) {
        // Drops the children without telling any listener.
        tree.removeAllChildren();
    }

    public void attachItem(ValueNode3 node, String name, TextListener listener) {
        // Describes the node with a null value, as one line per call.
        listener.onText(name + ": " + this.describe(node, null) + "\n");
    }

    @Override
    public void reload(ValueNode3 node) {
        // Reloads everything; the node is not used.
        this.refresh();
    }

    public void addNamedRef(String string, Component override) {
        // Null, blank or already watched names are ignored; the name is stored trimmed, so "  x "
        // becomes "x" and a later "x" counts as taken.
        if (string == null || string.isBlank() || this.isNameTaken(string)) {
            return;
        }
        this.watches.add(string.trim());
        this.refresh();
    }

    public void loadNames(List<String> names) {
        // Names are stored as given, not trimmed; a name repeated in the list is added once, since
        // after its first add it is taken; the view refreshes once at the end.
        for (String n : names) {
            if (!this.isNameTaken(n)) {
                this.watches.add(n);
            }
        }
        this.refresh();
    }

    public List<String> getNames() {
        return new ArrayList<>(this.watches);
    }

    public boolean isNameTaken(String name) {
        // Only the argument is trimmed, and stored names are compared as they are; name must not
        // be null.
        return this.watches.contains(name.trim());
    }

    public void setOption(String option, boolean clear, ScopeVisitor visitor) {
        // Removing takes the exact string; the view refreshes in both branches.
        if (clear) {
            this.watches.remove(option);
        } else if (!this.isNameTaken(option)) {
            this.watches.add(option);
        }
        this.refresh();
    }

    public void insertEntry(IndexProvider list, String name, int index, boolean loadIcon) {
        if (!this.isNameTaken(name)) {
            // Clamps index into 0..size: index 7 with 3 watches appends at 3, and index -2 inserts
            // at 0.
            this.watches.add(Math.max(0, Math.min(index, this.watches.size())), name);
            this.refresh();
        }
    }

    public void openDialog(String title, String[] object, boolean checkboxState, StringCallback callback,
            Component panel) {
        // Offers the choices in a dialog with the first preselected, or none for an empty array.
        // Cancelling gives null, and then the callback is not called.
        Object choice = JOptionPane.showInputDialog(panel, title, title, JOptionPane.PLAIN_MESSAGE, null,
                object, object.length > 0 ? object[0] : null);
        if (choice != null) {
            callback.accept(choice.toString());
        }
    }

    @Override
    public void showPopup(NodeContext context, Point location) {
        // Builds the same kind of MenuOwner as EventSource.handleDrop, from a node's context
        // instead of a dropped payload.
        new MenuOwner(this, null, context.getValue(), context.getType(), context.getLabel(), context.getDisplayName(),
                context.getScope(), null, location, this.getMode()).open(true);
    }

    @Override
    public void addValueListener(ValueListener listener) {
        // Value listeners go to busyListeners and receive fireBusy's events.
        this.busyListeners.add(listener);
    }

    @Override
    public void removeValueListener(ValueListener listener) {
        this.busyListeners.remove(listener);
    }

    public void addPlayerListener(PlayerListener listener) {
        this.playerListeners.add(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        this.playerListeners.remove(listener);
    }

    public void addViewListener(ItemsListener listener) {
        this.frameListeners.add(listener);
    }

    public void removeViewListener(ItemsListener listener) {
        this.frameListeners.remove(listener);
    }

    public void addSessionListener(SessionListener2 listener) {
        this.watchListeners.add(listener);
    }

    public void removeSessionListener(SessionListener2 sessionListener) {
        this.watchListeners.remove(sessionListener);
    }

    public void addTaskListener(ChangeListener3 listener) {
        this.threadListeners.add(listener);
    }

    public void removeTaskListener(ChangeListener3 taskListener) {
        this.threadListeners.remove(taskListener);
    }

    public void addStateListener(StateListener5 listener) {
        this.itemListeners.add(listener);
    }

    public void removeStateListener(StateListener5 stateListener) {
        this.itemListeners.remove(stateListener);
    }

    /** Whether the session has ended (its program ended or it let the program go). */
    volatile boolean ended;

    @Override
    public boolean isAttached() {
        // isAttached and canClose both hold until ended is set.
        return !this.ended;
    }

    @Override
    public boolean canClose() {
        return !this.ended;
    }

    /** Selects a thread of the program: its frames and variables are read. */
    public abstract void setHandler(ThreadSnapshot snapshot);

    /** A thread the panel names is selected; the text of what it names. */
    public String describe(Object condition) {
        // A ThreadStatus is also a ThreadSnapshot, since it is passed to setHandler; any other
        // object is only turned into text, and null gives "null".
        if (condition instanceof ThreadStatus) {
            this.setHandler((ThreadStatus) condition);
        }
        return String.valueOf(condition);
    }

    /** Shows the item (a frame) the user picked in the source view. */
    public abstract void select(List<? extends Tag> items, int index);

    public void addItems(List<? extends Tag> list, int index) {
        this.select(list, index);
    }

    /** Puts the children of a tree node's value under it (none while the program runs). */
    abstract void fill(ItemCollection<ValueNode3> node);

    @Override
    public void requestValues(ItemCollection<ValueNode3> source, ItemCollection<ValueNode3> target,
            ValuePairListener listener, boolean flag1, boolean flag2) {
        // Runs on the worker; returning true keeps the task from being queued again.
        this.addTask(() -> {
            this.fill(target);
            listener.onPair(source, target);
            return true;
        });
    }

    @Override
    public void updateValues(DebugContext context, ItemCollection<ValueNode3> root, boolean flag) {
        // Unlike requestValues, fills at once on the calling thread.
        this.fill(root);
    }

    /** The name of a row of the session's variables trees (a variable or an expression); null for any other row. */
    abstract String nameOf(ValueNode3 node);

    public String titleOf(ValueNode3 node) {
        String name = this.nameOf(node);
        // Rows without a name show their own text; a null node gives "null".
        return name == null ? String.valueOf(node) : name;
    }

    /** The values offered for an entry of a type, made when first asked for. */
    private WordCompletion completion;

    /** The values offered for an entry of a type: the usual ones of the type and those entered lately. */
    public SuggestionProvider getCurrentView() {
        // Created on first use; later calls return the same object.
        if (completion == null) {
            completion = new WordCompletion();
        }
        return completion;
    }

    /** Stops the program when the row's variable changes (with access, also when it is read). */
    abstract void watch(Component owner, ValueNode3 node, boolean access);

    @Override
    public void watchModification(Component owner, ValueNode3 node, String title) {
        // watchModification and breakOn pass access false and watchAll true; breakOn gives no
        // owner component.
        this.watch(owner, node, false);
    }

    @Override
    public void watchAll(Component owner, ValueNode3 node, String title) {
        this.watch(owner, node, true);
    }

    @Override
    public void breakOn(ValueNode3 node) {
        this.watch(null, node, false);
    }

    @Override
    public void setToggle(ValueNode3 node, boolean visible, boolean enabled, boolean hidden) {
        // hidden wins over enabled and clears the watch; otherwise enabled sets one with visible
        // as the access flag; with neither, nothing happens.
        if (hidden) {
            this.clearWatch(null, node, null);
        } else if (enabled) {
            this.watch(null, node, visible);
        }
    }

    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x60);
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        char[] buffer = chars;
        int length = buffer.length;
        int mask = key;
        int index = 0;
        while (length > index) {
            int maskByte;
            switch (index % 7) {
                case 0: {
                    maskByte = 14;
                    break;
                }
                case 1: {
                    maskByte = 64;
                    break;
                }
                case 2: {
                    maskByte = 18;
                    break;
                }
                case 3: {
                    maskByte = 63;
                    break;
                }
                case 4: {
                    maskByte = 66;
                    break;
                }
                case 5: {
                    maskByte = 121;
                    break;
                }
                default: {
                    maskByte = 96;
                }
            }
            buffer[index] = (char) (buffer[index] ^ (mask ^ maskByte));
            ++index;
        }
        return new String(buffer).intern();
    }
}
