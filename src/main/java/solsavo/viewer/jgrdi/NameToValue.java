/*
 * Pairs a name with a Value; DebugContext.evaluate takes an array of these as pseudo-local
 * variables.
 */
package solsavo.viewer.jgrdi;

public record NameToValue(String name, Value value) {
}
