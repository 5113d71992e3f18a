package unnamed;

/** The order of the entries in the zip browser: as stored, or by name, size or time. */
public enum SortOrder implements IndexedEnum {
    SORT_ORIGINAL, SORT_NAME, SORT_SIZE, SORT_TIME;

    @Override
    public String getID() {
        // The ID is the constant's name, so renaming a constant changes it.
        return toString();
    }

    @Override
    public int getIndex() {
        // Follows declaration order, so reordering the constants changes every index.
        return ordinal();
    }
}
