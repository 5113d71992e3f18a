package unnamed;

/** An item of a combo box: an index the code reads and the text the user sees. */
class IndexedItem {
    final int index;
    final String text;

    IndexedItem(int index, String text) {
        this.index = index;
        this.text = text;
    }

    /**
     * The combo box shows toString, so the user sees only the text and never the index.
     */
    @Override
    public String toString() {
        return text;
    }
}
