package unnamed;

/** How the threads tree of the debugger orders the threads of a group. */
public enum ThreadSortOrder implements IndexedEnum, LabeledEnum {
    /** In the order the threads started. */
    DEFAULT("By start", false, false, false);

    private final String label;
    /** Ended threads last, by the time they ended. */
    final boolean byEndTime;
    /** Suspended threads before running ones. */
    final boolean byRunState;
    /** By thread name. */
    final boolean byName;

    /**
     * The only constant sets all three flags false, so threads keep their start order.
     */
    ThreadSortOrder(String label, boolean byEndTime, boolean byRunState, boolean byName) {
        this.label = label;
        this.byEndTime = byEndTime;
        this.byRunState = byRunState;
        this.byName = byName;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getID() {
        // The ID is the constant's name, so renaming a constant changes its ID.
        return name();
    }

    @Override
    public int getIndex() {
        // The index is the ordinal, so reordering the constants changes their indexes.
        return ordinal();
    }
}
