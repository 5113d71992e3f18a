package unnamed;

/** Told when the view of a host must be refreshed, for one kind of content or for all. */
interface RefreshCallback {
    void onRefresh(int kind, boolean refresh);

    /**
     * Refreshes the view for every kind of content.
     */
    void onRefresh();
}
