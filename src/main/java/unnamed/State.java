/*
 * Holds two mutable class names that can be rewritten from slash to dot separators, skipping
 * nulls.
 */
package unnamed;

class State {

	String internalName;
	String superName;

	State(String internalName, String superName) {
		this.internalName = internalName;
		this.superName = superName;
	}

	/**
	 * Calling this again changes nothing, since no slashes remain after the first call.
	 */
	public void toDotNames() {
		if (internalName != null) {
			internalName = internalName.replace('/', '.');
		}
		if (superName != null) {
			superName = superName.replace('/', '.');
		}
	}

}
