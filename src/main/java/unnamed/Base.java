/*
 * Keeps a stack of Frame2 entries whose bottom frame comes from the constructor's location with a
 * null end, plus a PairBlock whose second position follows the current top frame's start. The name
 * methods join the text of frame starts with dots, bottom first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Base {
    private final List<Frame2> frames = new ArrayList<>();
    private final PairBlock tracker;
    private final String label;
    private final Span meta;

    public Base(Position2 location, boolean reversed) {
        this(location, null, null, reversed);
    }

    public Base(Position2 location, String label, Span meta, boolean reversed) {
        this.tracker = new PairBlock(location);
        this.frames.add(new Frame2(location, null, reversed));
        this.label = label;
        this.meta = meta;
    }

    public void push(Position2 start, Position2 end, boolean reversed) {
        this.tracker.setSecond(start);
        this.frames.add(new Frame2(start, end, reversed));
    }

    public Frame2 peek() {
        return frames.get(frames.size() - 1);
    }

    public String currentName(char[] chars) {
        return frames.get(frames.size() - 1).getStart().getText(chars);
    }

    public PairBlock getTracker() {
        return tracker;
    }

    public Frame2 getFrame(int index) {
        return frames.get(index);
    }

    public int depth() {
        return frames.size();
    }

    public Span getMeta() {
        return meta;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The tracker moves to the new top's start only while at least two frames remain. After
     * pushing A then B, one pop sets it to A, and a second pop leaves it at A.
     */
    public Frame2 pop() {
        Frame2 frame = frames.remove(frames.size() - 1);
        if (frames.size() > 1) {
            this.tracker.setSecond(getFrame(frames.size() - 1).getStart());
        }
        return frame;
    }

    public String fullName(char[] chars) {
        return nameUpTo(frames.size(), chars);
    }

    /**
     * If the starts read a, b, c, a count of 2 gives "a.b". A count of 0 gives an empty string,
     * and one above depth() throws IndexOutOfBoundsException.
     */
    public String nameUpTo(int count, char[] chars) {
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < count; index++) {
            if (index > 0) {
                builder.append('.');
            }

            builder.append(frames.get(index).getStart().getText(chars));
        }

        return builder.toString();
    }
}
