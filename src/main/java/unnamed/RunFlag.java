package unnamed;

/** How a program is run: under the debugger, with the viewer canvas (opened), or again. */
public enum RunFlag {
    /**
     * Each constant names one aspect of how the run is started.
     */
    DEBUG, CANVAS, CANVAS_OPEN, RERUN
}
