/*
 * Immutable pair of an integer count and an array of names.
 */
package unnamed;

record ArgList(int count, String[] names) {}
