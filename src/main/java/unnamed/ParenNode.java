/*
 * Marker subtype of Node3 with no members of its own.
 */
package unnamed;

public interface ParenNode extends Node3 { }
