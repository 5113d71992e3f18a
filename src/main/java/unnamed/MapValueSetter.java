/*
 * Assigns by putting the value into the evaluation context's variables map under a fixed key,
 * replacing any earlier value.
 */
package unnamed;

import com.sun.jdi.Value;

class MapValueSetter extends ValueSetter {
	final EvalContext evalContext;
	private final String key;

	MapValueSetter(EvalContext evalContext, String key) {
		this.evalContext = evalContext;
		this.key = key;
	}
	
	@Override
	public void assign(Value v) throws EvaluationException {
		evalContext.variables.put(key, v);
	}
}
