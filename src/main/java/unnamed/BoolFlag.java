/*
 * Immutable public wrapper around a single enabled flag.
 */
package unnamed;

public record BoolFlag(boolean enabled) {}
