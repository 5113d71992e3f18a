package unnamed;

import java.nio.charset.Charset;

/**
 * Where a search in files writes its result lines (the messages console); the searcher stops when the sink
 * is cancelled and marks it finished at the end.
 */
class OutputSink {
    /** Receives the text of the lines; the flags are those of {@link ConsolePanel#writeString}. */
    interface Target {
        void write(String text, Charset charset, int flags);
    }

    private final Target target;
    /**
     * Volatile so that a cancel from another thread is seen by the searcher without locking.
     */
    volatile boolean cancelled;
    volatile boolean finished;

    OutputSink(Target target) {
        this.target = target;
    }

    /** Writes one line; the charset is that of the file the line comes from, or null. */
    void append(String line, Charset charset) {
        target.write(line + "\n", charset, 0);
    }

    /** Writes one line with display flags; withoutLineEnd leaves the line open. */
    void appendFormatted(String line, Charset charset, int flags, boolean withoutLineEnd) {
        // Leaving the line end off lets a later write continue the same line.
        target.write(withoutLineEnd ? line : line + "\n", charset, flags);
    }

    void cancel() {
        cancelled = true;
    }
}
