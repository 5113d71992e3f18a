package solsavo.tool;

import java.awt.event.ActionListener;

import unnamed.DelayedAction;

/** Executes an action at a specified time after a program-defined starting
 *  point.
 *  Begins keeping time when {@link #start} is called.
 */
public class OneShotTimer {


    // Instance fields .............................................

    /** The underlying timer.
     */
    private final DelayedAction timer;


    // Constructor .................................................

    /** Constructs an instance that is set to fire the action specified.
     */
    public OneShotTimer(long timeout, ActionListener actionListener)
    {
        timer = new DelayedAction(timeout, actionListener);
    }

    /** Constructs an instance that is set to fire the action specified.
     */
    public OneShotTimer(long timeout, ActionListener actionListener, boolean useTargetThread)
    {
        timer = new DelayedAction(timeout, actionListener, useTargetThread);
    }


    // Other methods ...............................................

    /**
     * Cleans the timer.
     */
    public void clean () {
    	timer.unschedule ();
    }

    /** Returns the time at which the timer is expected to expire.
     */
    public long getExpirationTime() {
        return timer.getDeadline();
    }

    /** Returns true if the timer is currently running.
     */
    public boolean isRunning () {
        return timer.isPending();
    }

    /** Sets the delay.
     */
    public void setDelay (long delay) {
        timer.setDelay(delay);
    }

    /** Starts the timer.
     */
    public void start() {
        timer.schedule();
    }

}
