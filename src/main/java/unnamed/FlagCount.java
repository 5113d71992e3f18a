/*
 * Immutable pair of a boolean flag and an integer count.
 */
package unnamed;

record FlagCount(boolean flag, int count) {}
