package unnamed;

/**
 * How a view stands on the main window's desktop: SINGLE while its internal frame fills the desktop (maximized),
 * so that the view shows no tool bar of its own.
 */
enum ViewMode {
    /**
     * The only constant; the doc above says when a view is in it.
     */
    SINGLE
}
