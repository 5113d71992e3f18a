/*
 * Holds a copy of a source position as context; the no-argument constructor leaves it null.
 */
package unnamed;

public class ContextHolder {
    protected Position context;

    public ContextHolder() {
    }

    public ContextHolder(Position position) {
        this.context = position.copy();
    }
}
