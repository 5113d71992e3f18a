/*
 * Combines the brace, paren and bracket node interfaces and adds a setter for an active state.
 */
package unnamed;

public interface Controllable extends BraceNode, ParenNode, BracketNode {

	void setActive(boolean active);
}
