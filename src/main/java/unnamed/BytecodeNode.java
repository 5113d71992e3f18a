/*
 * Marker type for nodes that a Writer2 visits; it adds nothing beyond Visitable.
 */
package unnamed;

public interface BytecodeNode extends Visitable<Writer2> {}
