package unnamed;

/** Counters of the debugger's attach attempts, kept for the whole run. */
final class DebugCounters {
    /** Attach attempts that failed because nothing listened at the address. */
    static int attachErrorCount;

    /**
     * Holds static counters only and is never instantiated.
     */
    private DebugCounters() {
    }
}
