package unnamed;

/**
 * A row of the debugger's list of excluded classes and methods: the text as stored, the
 * readable form the first column shows and copy gives, and what kind of entry it is. A row that
 * is not enabled stays in the list but does not apply.
 */
final class ListItem2 implements CheckableRow, Comparable<ListItem2> {
    boolean enabled = true;
    /** The readable form (class, or class and method with its parameters). */
    final String fullText;
    /** The form the list is stored in. */
    final String shortText;
    /** The kind of entry (second column). */
    final String kind;

    /**
     * parts[0] is the readable form and parts[1] the kind. Text that does not split throws before
     * any field is set.
     */
    ListItem2(String text) throws SyntaxException {
        String[] parts = TitleManager.splitArguments(text);
        this.shortText = text;
        this.fullText = parts[0];
        this.kind = parts[1];
    }

    /**
     * A copy with its own enabled flag: changing it leaves the original row as it was.
     */
    ListItem2(ListItem2 other) {
        this.enabled = other.enabled;
        this.fullText = other.fullText;
        this.shortText = other.shortText;
        this.kind = other.kind;
    }

    @Override
    public String describe(int index) {
        // Column 0 shows the readable form, and any other index shows the kind.
        return index == 0 ? fullText : kind;
    }

    @Override
    public boolean isSelected() {
        return enabled;
    }

    @Override
    public void setSelected(boolean selected) {
        this.enabled = selected;
    }

    @Override
    public int compareTo(ListItem2 other) {
        // Sorted by readable form while equality goes by stored text, so two rows may compare as 0
        // and still not be equal.
        return fullText.compareTo(other.fullText);
    }

    @Override
    public boolean equals(Object o) {
        // Equal by stored text alone. The enabled state is ignored, so a toggled copy still
        // matches its row.
        return o instanceof ListItem2 && ((ListItem2) o).shortText.equals(shortText);
    }

    @Override
    public int hashCode() {
        return shortText.hashCode();
    }

    @Override
    public String toString() {
        return fullText;
    }
}
