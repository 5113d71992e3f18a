/*
 * TextEvent extended with start, end and step integers and an inclusive flag; the constructor
 * stores each value as given and the getters return it unchanged.
 */
package unnamed;

public class RangeEvent extends TextEvent {
    private final int start;
    private final int end;
    private final int step;
    private final boolean inclusive;

    public RangeEvent(String text, int start, int end, int step, boolean inclusive) {
        super(text);
        this.start = start;
        this.end = end;
        this.step = step;
        this.inclusive = inclusive;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getStep() {
        return step;
    }

    public boolean isInclusive() {
        return inclusive;
    }
}
