/*
 * Result that wraps a single ValueWrapper target.
 */
package unnamed;

public record ValueResult(ValueWrapper target) implements Result {}
