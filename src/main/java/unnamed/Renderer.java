package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * A type of the native debugger's variables ({@link NamedType}) that a {@link TypeWrapper}
 * shows, or a {@link ContainerNode} renders its children from.
 */
public interface Renderer extends Type {
}
