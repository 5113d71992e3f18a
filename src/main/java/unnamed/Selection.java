package unnamed;

/** The start class chosen in an {@link ItemChooser}, and the name under which the choice is remembered. */
final class Selection {
    final MainClassEntry entry;
    final String name;

    /**
     * Both values are kept as given; neither is checked for null.
     */
    Selection(MainClassEntry entry, String name) {
        this.entry = entry;
        this.name = name;
    }
}
