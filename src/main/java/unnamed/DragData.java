/*
 * Immutable pair of an integer index and an arbitrary payload object.
 */
package unnamed;

record DragData(int index, Object payload) {}
