package unnamed;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Where the window of a {@link FrameSource} stands: its normal bounds, its window type, the workspace it floats over
 * and its place in the stacking order ({@link WindowLayouts}).
 */
final class ViewPlacement {
    final FrameSource source;
    /** The bounds of the window in its normal state, or null before it was placed. */
    Rectangle bounds;
    /** The ordinal of the {@link java.awt.Window.Type} of a floating window, or -1 for a normal one. */
    int type = -1;
    /** The place in the stacking order, 0 for the lowest. */
    int layer;
    /** The component a floating window stands over, or null. */
    Component workspace;

    ViewPlacement(FrameSource source) {
        this.source = source;
    }

    void setType(int type) {
        this.type = type;
    }

    /** The state of the view as bits: floating 1, docked 2, hidden 4, pinned 8, maximized 16; the type above. */
    int getStateBits() {
        int bits = 0;
        if (source.isFloating()) bits |= 1;
        if (source.isDocked()) bits |= 2;
        if (source.isHidden()) bits |= 4;
        if (source.isPinned()) bits |= 8;
        if (source.maximized) bits |= 16;
        // Shift binds tighter than |, so the type goes above bit 5. Example: floating and pinned
        // with type 2 give 1 | 8 | 3 << 5 = 105; type -1 adds nothing.
        return bits | (type + 1) << 5;
    }

    /** Sets the state from bits made by {@link #getStateBits()}. */
    void setStateBits(int bits) {
        // Bit 2 (docked) is written by getStateBits but is not read back here.
        source.floating = (bits & 1) != 0;
        source.hidden = (bits & 4) != 0;
        source.pinned = (bits & 8) != 0;
        source.maximized = (bits & 16) != 0;
        // Undoes the +1: bits 105 give 3 - 1 = 2; no bits above bit 4 give -1, a normal window.
        type = (bits >> 5) - 1;
    }
}
