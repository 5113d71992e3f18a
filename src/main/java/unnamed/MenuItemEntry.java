package unnamed;

/**
 * A row of a {@link FileListPanel}: a user entry (custom, whose text may hold two parts separated by a NUL
 * char), or a fixed row for a file, which keeps the header line it came from as its key.
 */
class MenuItemEntry implements CheckableRow {
    /** The text of the entry (for a fixed row, the file path). */
    String text;
    private final boolean custom;
    private final String key;
    /**
     * New entries start selected.
     */
    private boolean selected = true;

    MenuItemEntry(String text, boolean custom, String key) {
        this.text = text;
        this.custom = custom;
        this.key = key;
    }

    /** Whether the user made the entry (it can be edited and removed). */
    boolean isCustom() {
        return custom;
    }

    /** A part of the text: the parts are separated by NUL chars; the empty string when there is no such part. */
    String getPart(int index) {
        // The -1 limit keeps trailing empty parts, so "a\0" has two parts. For "x\0y", part 1 is
        // "y" and part 2 is "".
        String[] parts = text.split("\0", -1);
        return index < parts.length ? parts[index] : "";
    }

    /** The text the entry is stored as: the header line of a fixed row, else its text. */
    String getDisplayText() {
        // The key wins whenever one was given, even for a custom entry.
        return key != null ? key : text;
    }

    @Override
    public String describe(int index) {
        // A custom entry shows its NUL separators as spaces. A fixed row shows its path as it
        // stands.
        return custom ? text.replace('\0', ' ') : text;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return describe(0);
    }
}
