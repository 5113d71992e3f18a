package unnamed;

/**
 * A node of the structure tree that reports itself to a ChangeListener. Nodes built on Block report
 * themselves in emit, nodes built on Node2 in write; either name (and accept) reaches the one a node has.
 */
public interface Node3 extends Visitable<ChangeListener> {

    default void emit(ChangeListener visitor) {
        write(visitor);
    }

    default void write(ChangeListener visitor) {
        emit(visitor);
    }

    @Override
    default void accept(ChangeListener visitor) {
        write(visitor);
    }
}
