package unnamed;

final class NamedValue {
    String name;
    int value;
}
