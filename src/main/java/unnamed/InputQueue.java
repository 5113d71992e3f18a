package unnamed;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * A thread safe queue of pending input items.
 */
public class InputQueue {

    public boolean echoInput = true;

    public boolean echoOutput = true;

    /**
     * The queued input items, guarded by this object's lock.
     */
    private final Queue<PendingInput> pending = new LinkedList<PendingInput>();

    /**
     * Removes all queued items.
     */
    public synchronized void clear() {
        pending.clear();
    }

    /**
     * Appends a new element to end of queue.
     * @param text      a new element to add
     * @param charset   the charset to use
     */
    public synchronized void enqueue(String text, Charset charset) {
        pending.add(
            new PendingInput(
                text, charset, 0, false
            )
        );
    }

    /**
     * Appends a new element to end of queue.
     * @param text      a new element to add
     * @param charset   the charset to use
     * @param delay     an int value stored with the item
     * @param bkSlash   a flag stored with the item
     */
    public synchronized void enqueue(
        String text,
        Charset charset,
        int delay,
        boolean bkSlash) {

        pending.add(
            new PendingInput(
                text, charset, delay, bkSlash
            )
        );
    }

    /**
     * Removes and returns the first element of the queue or
     * returns null if empty.
     * @return      the first item in the queue
     */
    final synchronized PendingInput dequeue() {
        try {
            return pending.remove();
        } catch (NoSuchElementException never) { }
        return null;
    }

}
