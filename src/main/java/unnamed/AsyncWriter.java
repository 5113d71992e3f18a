/*
 * Buffers characters handed in by calling threads and writes them to an OutputStream on a separate
 * thread, encoded with the given charset. append copies text into a shared growable char buffer
 * under a common lock and wakes the drain loop. The loop runs only after start() and takes up to
 * 1024 chars at a time out of that buffer, then writes and flushes them outside the lock. close
 * marks the writer closed, and the loop returns once the text already buffered has been written
 * and the buffer is set to null.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class AsyncWriter {
    private final Object lock = new Object();
    private final Runnable writerTask;
    /**
     * A null buffer means closed and fully drained; both append and the loop treat null as
     * finished.
     */
    private char[] buffer;
    /**
     * Count of valid chars, always held at the front of buffer starting at index 0.
     */
    private int length;
    private boolean closed;

    public AsyncWriter(final OutputStream outputStream, final Charset charset) {
        super();
        this.buffer = new char[1024];
        this.length = 0;
        this.writerTask = (() -> writeLoop(outputStream, charset));
    }

    public void close() {
        synchronized (this.lock) {
            this.closed = true;
            // With nothing buffered, the buffer is cleared here so the loop exits at its next
            // check; otherwise the loop clears it after the last chunk.
            if (this.length == 0) {
                this.buffer = null;
            }
            this.lock.notifyAll();
        }
    }

    public void start() {
        new Thread(this.writerTask).start();
    }

    /**
     * Returns false only when the text cannot fit under the 128000-char cap, leaving the buffer
     * unchanged; after close it returns true and drops the text. Copies n chars from the start of
     * array. Example: length 1000, n 100, capacity 1024, so 1100 >= 1024 and capacity grows to
     * max(2048, 1101) = 2048.
     */
    public boolean append(final char[] array, final int n) {
        synchronized (this.lock) {
            if (this.buffer == null || this.closed) {
                return true;
            }
            if (this.length + n >= this.buffer.length) {
                int n2 = Math.max(this.buffer.length * 2, this.length + n + 1);
                // Example: capacity 100000, length 99000, n 500, so doubling gives 200000, above
                // the cap; 99501 is below 128000, so the capacity clamps to 128000.
                if (n2 > 128000) {
                    if (this.length + n + 1 >= 128000) {
                        return false;
                    }
                    n2 = 128000;
                }
                final char[] buffer = new char[n2];
                System.arraycopy(this.buffer, 0, buffer, 0, this.length);
                this.buffer = buffer;
            }
            System.arraycopy(array, 0, this.buffer, this.length, n);
            this.length += n;
            this.lock.notifyAll();
        }
        return true;
    }

    private void writeLoop(final OutputStream outputStream, final Charset charset) {
        final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, charset);
        final int n = 1024;
        final char[] array = new char[n];
        while (this.buffer != null) {
            final int n2;
            synchronized (this.lock) {
                try {
                    // Wait until data is available or the writer is closed
                    while (this.buffer != null) {
                        if (this.length == 0) {
                            // The 100 ms timed wait makes the loop recheck its state even without
                            // a notify. Interruption is swallowed, and the null check below then
                            // decides whether to exit.
                            this.lock.wait(100L);
                            continue;
                        }
                        break;
                    }
                } catch (InterruptedException ex) {
                }
                if (this.buffer == null) {
                    return;
                }
                n2 = Math.min(n, this.length);
                System.arraycopy(this.buffer, 0, array, 0, n2);
                if (n2 < this.length) {
                    // Shifts the unread tail to index 0, keeping the front-aligned layout that
                    // append relies on.
                    System.arraycopy(this.buffer, n2, this.buffer, 0, this.length - n2);
                }
                this.length -= n2;
                if (this.closed && this.length == 0) {
                    this.buffer = null;
                }
            }
            // Writing outside the lock keeps append from blocking on I/O; an IOException drops
            // that chunk and the loop continues.
            try {
                outputStreamWriter.write(array, 0, n2);
                outputStreamWriter.flush();
            }
            catch (IOException ex) {}
        }
    }
}
