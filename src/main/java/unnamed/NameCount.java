/*
 * Immutable pair of a name and an integer depth.
 */
package unnamed;

record NameCount(String name, int depth) {}
