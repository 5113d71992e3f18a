package unnamed;

/** A project in the combo box of roots of the package save chooser; null stands for no project. */
class ItemWrapper {
    final ContentMatcher value;

    ItemWrapper(ContentMatcher value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // The combo box shows this text, so the null project needs its own label.
        return value == null ? "(no project)" : value.getProjectName();
    }
}
