/*
 * Holds a frame's start and end positions and a reversed flag, all set once in final fields. Base
 * gives its bottom frame a null end.
 */
package unnamed;

public class Frame2 {
    private final Position2 start;
    private final Position2 end;
    private final boolean reversed;

    public Frame2(Position2 start, Position2 end, boolean reversed) {
        this.start = start;
        this.end = end;
        this.reversed = reversed;
    }

    public Position2 getEnd() {
        return end;
    }

    public Position2 getStart() {
        return start;
    }

    public boolean isReversed() {
        return reversed;
    }
}
