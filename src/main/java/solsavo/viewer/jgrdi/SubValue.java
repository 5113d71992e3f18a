/*
 * Pairs a child name with its Value, as returned by DebugContext.getSubValue and getSubValues.
 */
package solsavo.viewer.jgrdi;

public record SubValue(String name, Value value) {
}
