/*
 * Base value node whose subclasses must supply a JDI Mirror through getMirror.
 */
package unnamed;

import com.sun.jdi.Mirror;

public abstract class ObjectValueBase extends ValueNode8 {

	public abstract Mirror getMirror();

	public ObjectValueBase(DebugVariables outer) {
		super(outer);
	}
}
