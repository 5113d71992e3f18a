package unnamed;

/** The folders of a project shown in its tree: source files and test files. */
public enum FileCategory implements LabeledEnum {
    /**
     * The label is the text shown for the folder in the tree, and is also what toString and
     * getDisplayName return.
     */
    SOURCE_FILES("Source Files"), TEST_FILES("Test Files");

    private final String label;

    FileCategory(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getDisplayName() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
