package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One background thread that fires the registered delayed actions when their deadlines pass. An action
 * is fired once per deadline; {@link DelayedAction#fire()} hands it to the event thread.
 */
public final class DelayScheduler implements Runnable {
    private static DelayScheduler instance;

    /** Registered actions, with the deadline they were last fired for. */
    private final Map<DelayedAction, Long> actions = new IdentityHashMap<>();
    private Thread thread;

    private DelayScheduler() {
    }

    public static synchronized DelayScheduler getInstance() {
        if (instance == null) {
            instance = new DelayScheduler();
        }
        return instance;
    }

    public synchronized void register(DelayedAction action) {
        // Null means not yet fired, so registering again lets the current deadline fire again.
        actions.put(action, null);
        // The thread starts with the first registration. It is a daemon so it never keeps the JVM
        // alive.
        if (thread == null) {
            thread = new Thread(this, "DelayScheduler");
            thread.setDaemon(true);
            thread.start();
        }
        notifyAll();
    }

    public synchronized void unregister(DelayedAction action) {
        actions.remove(action);
        notifyAll();
    }

    /** Wakes the thread to look at the deadlines again after one of them changed. */
    public synchronized void reschedule() {
        notifyAll();
    }

    @Override
    public synchronized void run() {
        while (true) {
            long now = System.nanoTime();
            long next = Long.MAX_VALUE;
            for (Map.Entry<DelayedAction, Long> entry : actions.entrySet()) {
                DelayedAction action = entry.getKey();
                if (!action.isPending()) continue;
                long deadline = action.getDeadline();
                // The Long unboxes, so deadlines compare as numbers. A deadline already fired is
                // skipped until the action gets a new one.
                if (entry.getValue() != null && entry.getValue() == deadline) continue;
                // Compared by difference because nanoTime values may wrap.
                if (deadline - now <= 0) {
                    entry.setValue(deadline);
                    action.fire();
                } else if (deadline < next) {
                    next = deadline;
                }
            }
            try {
                // With nothing pending, the thread sleeps until a notifyAll.
                if (next == Long.MAX_VALUE) {
                    wait();
                } else {
                    // Rounds up to whole milliseconds, at least 1, because wait(0) would wait
                    // forever. For example, 1.5 ms left waits 2.
                    long millis = Math.max(1, (next - System.nanoTime() + 999_999) / 1_000_000);
                    wait(millis);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the thread.
                return;
            }
        }
    }
}
