package unnamed;

/** A look and feel as an entry of a choice box: its display name and its class name. */
class LookAndFeelItem {
    final String name;
    final String className;

    LookAndFeelItem(String name, String className) {
        this.name = name;
        this.className = className;
    }

    @Override
    public String toString() {
        return name;
    }
}
