/*
 * Calls an ActionListener on the Swing event thread once a deadline measured in System.nanoTime
 * units has passed. It works together with the DelayScheduler singleton. schedule or scheduleAt
 * sets pending and a deadline; the first call registers this object, and later calls ask the
 * scheduler to reschedule. fire posts dispatchAction with invokeLater. dispatchAction checks
 * pending again, so a cancel that runs before dispatch suppresses the listener call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class DelayedAction {
    private ActionListener actionListener;
    private long delayNanos;
    private boolean repeats;
    private boolean pending;
    /**
     * Set on first registration and never cleared in this class, so later schedule calls take the
     * reschedule path.
     */
    private boolean listedToScheduler;
    private final Runnable dispatchAction;
    /**
     * Long.MAX_VALUE until the first schedule, so an unscheduled action has no reachable deadline.
     */
    private long pendingActionNanos;
    private static final String actionCommand;

    public DelayedAction(final long n, final ActionListener actionListener) {
        this(n, actionListener, false);
    }

    public DelayedAction(final long delayNanos, final ActionListener actionListener, final boolean repeats) {
        super();
        this.dispatchAction = (() -> {
            if (!this.pending) {
                return;
            }
            else {
                this.pending = false;
                // 1001 is ActionEvent.ACTION_PERFORMED.
                final ActionEvent actionEvent = new ActionEvent(this, 1001, DelayedAction.actionCommand);
                this.actionListener.actionPerformed(actionEvent);
                if (this.repeats) {
                    this.unschedule();
                }
            }
        });
        this.delayNanos = delayNanos;
        this.pendingActionNanos = Long.MAX_VALUE;
        this.actionListener = actionListener;
        this.repeats = repeats;
    }

    public void unschedule() {
        if (this.listedToScheduler) {
            DelayScheduler.getInstance().unregister(this);
        }
    }

    public long getDelay() {
        return this.delayNanos;
    }

    public long getDeadline() {
        return this.pendingActionNanos;
    }

    public boolean isPending() {
        return this.pending;
    }

    /**
     * Changes only the delay used by the next schedule(); the current deadline stays as it is.
     */
    public void setDelay(final long delayNanos) {
        this.delayNanos = delayNanos;
        if (this.listedToScheduler) {
            DelayScheduler.getInstance().reschedule();
        }
    }

    public void schedule() {
        this.pending = true;
        // Example: with delay 5_000_000 the deadline is 5 ms after this call.
        this.pendingActionNanos = System.nanoTime() + this.delayNanos;
        if (!this.listedToScheduler) {
            this.listedToScheduler = true;
            DelayScheduler.getInstance().register(this);
        }
        else {
            DelayScheduler.getInstance().reschedule();
        }
    }

    public void scheduleAt(final long pendingActionNanos) {
        this.pending = true;
        this.pendingActionNanos = pendingActionNanos;
        if (!this.listedToScheduler) {
            this.listedToScheduler = true;
            DelayScheduler.getInstance().register(this);
        }
        else {
            DelayScheduler.getInstance().reschedule();
        }
    }

    /**
     * Leaves the action registered with the scheduler; it only makes fire and any dispatch already
     * posted do nothing.
     */
    public void cancel() {
        this.pending = false;
    }

    public synchronized void fire() {
        if (!this.pending) {
            return;
        }
        SwingUtilities.invokeLater(this.dispatchAction);
    }

    static {
        actionCommand = decode(63, toChars(""));
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 120;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 112;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
