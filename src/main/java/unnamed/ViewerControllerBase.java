package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

public abstract class ViewerControllerBase implements EventSource {
    private final ListenerList<ViewListener2> breakpointListeners = new ListenerList<>();
    private final ListenerList<DebugListener> stateListeners = new ListenerList<>();
    private final ListenerList<StateListener6> valueListeners = new ListenerList<>();
    private boolean suspended;
    private boolean disposed;
    private boolean stopped;
    private final Deque<DebugContextFilter> contextTasks = new LinkedList<>();
    private final Deque<Action2> pendingTasks = new LinkedList<>();
    private final Deque<Action2> deferredTasks = new LinkedList<>();
    private final Deque<Action2> urgentTasks = new LinkedList<>();
    protected final Object lock = new Object();
    private final Collection<DebugContextFilter> completedContextTasks = new ArrayList<>();
    private final Collection<Action2> completedTasks = new ArrayList<>();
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

    @Override
    public void fireEventA(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onFirstStop(event);
        }
    }

    @Override
    public void fireEventB(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onBreak(event);
        }
    }

    @Override
    public void fireEventC(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onDone(event);
        }
    }

    @Override
    public void fireEventD(FlaggedMessageEvent event) {
        Iterator<DebugListener> iterator = this.stateListeners.getListeners().iterator();
        while (iterator.hasNext()) {
            iterator.next().onPause(event);
        }
    }

    @Override
    public void fireEventE(FlaggedMessageEvent event) {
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
                    standardTask = this.deferredTasks.remove();
                    // collapse consecutive duplicates of the same deferred task
                    while (standardTask.equals(this.deferredTasks.peek())) {
                        this.deferredTasks.remove();
                    }
                }
            }
            if (this.isStopped()) break;
            if (contextTask != null) {
                if (this.isWorkerEnabled()) {
                    skip = false;
                    if (this.isDisposed()) {
                        skip = !contextTask.toString().equals(DECODED_NAMES[1]);
                    }
                    if (!skip && !contextTask.run(debugContext) && pendingContextTasks == null) {
                        pendingContextTasks = new ArrayList<>();
                        pendingContextTasks.add(contextTask);
                    }
                    continue;
                }
                this.completedContextTasks.add(contextTask);
                continue;
            }
            if (standardTask == null) break;
            if (this.isWorkerEnabled()) {
                skip = false;
                if (this.isDisposed()) {
                    skip = !standardTask.toString().equals(DECODED_NAMES[0]);
                }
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

    public boolean isWorkerEnabled() {
        return true;
    }

    protected void runUrgentTask() {
        synchronized (this.contextTasks) {
            if (!this.urgentTasks.isEmpty()) {
                Action2 task = this.urgentTasks.remove();
                task.isCancelled();
            }
        }
    }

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
        return this.contextTasks.isEmpty() && this.urgentTasks.isEmpty() && this.pendingTasks.isEmpty() && this.deferredTasks.isEmpty();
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
