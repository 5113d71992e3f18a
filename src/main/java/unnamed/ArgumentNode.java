package unnamed;

/** A part of a command-line template: resolves to its text, or changes the program's flags and gives null. */
abstract class ArgumentNode {
    final String name;

    ArgumentNode(String name) {
        this.name = name;
    }

    public abstract String resolve(boolean enabled, ProgramNode program, ExecutionContext context);
}
