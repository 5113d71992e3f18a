/*
 * Counts down a series of timed firings for one viewer, carrying a payload that each advance
 * replaces. The first firing is initialDelay ms after construction, or one period when
 * initialDelay is zero or negative.
 */
package unnamed;

import solsavo.Viewer;

public class PeriodicTimer {
    private final Viewer viewer;
    private long nextTime;
    private int remaining;
    private final int period;
    private final int burstPeriod;
    private Object payload;

    public PeriodicTimer(int count, int period, int initialDelay, int burstPeriod, Object payload, Viewer viewer) {
        this.nextTime = System.currentTimeMillis() + (long) (initialDelay > 0 ? initialDelay : period);
        this.remaining = count;
        this.period = period;
        this.burstPeriod = burstPeriod;
        this.payload = payload;
        this.viewer = viewer;
    }

    public long advance(long currentTimeMs, Object newPayload) {
        --this.remaining;
        // The step into the last firing uses burstPeriod when it is positive, otherwise the
        // regular period.
        long adjustment = (long) (this.remaining == 1 && this.burstPeriod > 0 ? this.burstPeriod : this.period);
        this.nextTime += adjustment;
        if (this.nextTime < currentTimeMs) {
            // Late calls drop skipped firings but keep at least one if any remained. Example:
            // period 100, 350 ms late, remaining 3 gives missed 4, reduced 2, remaining 1, and
            // nextTime moves 200 further.
            int missed = 1 + (int) (currentTimeMs - this.nextTime) / this.period;
            int reduced = missed <= this.remaining - 1 ? missed : this.remaining - 1;
            if (reduced < 0) {
                reduced = 0;
            }

            this.remaining -= reduced;
            this.nextTime += (long) reduced * (long) this.period;
        }

        this.payload = newPayload;
        return this.nextTime;
    }

    public void reset() {
        // No firings are left and nextTime is 100 ms in the past, so the timer reads as already
        // due.
        this.remaining = 0;
        this.nextTime = System.currentTimeMillis() - 100L;
    }

    public Object getPayload() {
        return this.payload;
    }

    public int getRemaining() {
        return this.remaining;
    }

    public long getNextTime() {
        return this.nextTime;
    }

    public Viewer getViewer() {
        return this.viewer;
    }
}
