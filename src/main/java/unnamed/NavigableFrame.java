package unnamed;

/** An internal frame that shows a view of a frame source; the desktop moves between such frames by source. */
interface NavigableFrame {
    /** The source whose view the frame shows. */
    FrameSource getFrameSource();

    /** Marks the frame active or not. */
    void setActive(boolean active);
}
