package unnamed;

/** How often a thread of the debugged virtual machine is suspended (0 while it runs). */
public final class SuspendInfo {
    private final int count;

    /**
     * count is kept as given; nothing here rejects a negative value.
     */
    public SuspendInfo(int count) {
        this.count = count;
    }

    public int getValue() {
        return count;
    }
}
