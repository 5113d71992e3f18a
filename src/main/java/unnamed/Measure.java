/*
 * Immutable pair of an integer count and a double ratio.
 */
package unnamed;

record Measure(int count, double ratio) {}
