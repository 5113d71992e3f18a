/*
 * A value node whose empty result is always an empty label; all other behavior comes from
 * ValueNode8.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

class EmptyResultNode extends ValueNode8 {

	EmptyResultNode(DebugVariables outer) {
		super(outer);
	}
	
	@Override
	public Label createEmptyResult(List<TypeParameter> lockList, List<TypeParameter> activationGuards, ReferenceType activationType) {
		return new Label("");
	}
}
