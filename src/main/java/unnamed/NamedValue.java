package unnamed;

final class NamedValue {
    String name;
    com.sun.jdi.Value value;

    /** A temporary name the evaluator resolves to a value of the debugged program. */
    NamedValue(String name, com.sun.jdi.Value value) {
        this.name = name;
        this.value = value;
    }
}
