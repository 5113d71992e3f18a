package unnamed;

/**
 * Holds fixed start, end and reversed values. end is null for the root frame a Base creates.
 */
public class Frame2 {
    private final Location2 start;
    private final Location2 end;
    private final boolean reversed;

    public Frame2(Location2 start, Location2 end, boolean reversed) {
        this.start = start;
        this.end = end;
        this.reversed = reversed;
    }

    public Location2 getEnd() {
        return end;
    }

    public Location2 getStart() {
        return start;
    }

    public boolean isReversed() {
        return reversed;
    }
}
