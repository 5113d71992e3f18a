package unnamed;

/** Flags of a main-class choice: checked, and whether the viewer canvas is used or opened. */
public enum CheckFlag {
    /**
     * CANVAS_OPEN goes further than CANVAS: the canvas is also opened.
     */
    CHECKED, CANVAS, CANVAS_OPEN
}
