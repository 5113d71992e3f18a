package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A Java debug session as the array and child nodes of its variables tree reach it: loaded types
 * by name, and the refresh of a node's children in the session's worker.
 */
public interface JdiSession extends JdiEvaluator {

	/** The loaded types of that name (several where class loaders differ). */
	List<ReferenceType> findTypesByName(String name);

	/** Reads the children of node again, into nodeCopy, and tells the listener. */
	void refreshChildren(DebugContext context, ItemCollection node, ItemCollection nodeCopy,
			ValuePairListener listener, boolean childrenOnly, boolean reset);

	/**
	 * The generic signature of an array's elements from the array's own ("[Ljava/util/List<...>;"
	 * gives "Ljava/util/List<...>;"); null when it is not an array signature.
	 */
	static String convertSignature(String arraySignature) {
		// A null signature is answered like a non-array one, with null rather than an exception.
		if (arraySignature == null || !arraySignature.startsWith("[")) {
			return null;
		}
		// Only one dimension is stripped: "[[I" gives "[I", and "[I" gives "I".
		return arraySignature.substring(1);
	}
}
