package unnamed;

import flgl.graph.DrawingMode;

import java.awt.Color;

/**
 * How the edges of one kind of relation in the class diagram look: the arrow
 * at the tail (the end at the more general class), the line style and the color.
 */
class EdgeStyle {
    final String name;
    final int tailTerminator;
    final boolean dashed;
    private final Color color;

    EdgeStyle(String name, int tailTerminator, boolean dashed, Color color) {
        this.name = name;
        this.tailTerminator = tailTerminator;
        this.dashed = dashed;
        this.color = color;
    }

    /** The color of the edge; a pale one for the outline drawn while dragging. */
    Color colorFor(DrawingMode mode) {
        if (mode == DrawingMode.OUTLINE) {
            // Same RGB at alpha 96 of 255, about 38% opaque. A new Color is made on each call.
            return new Color(color.getRed(), color.getGreen(), color.getBlue(), 96);
        }
        return color;
    }
}
