/*
 * Marker subtype of Node3 with no members of its own.
 */
package unnamed;

public interface BraceNode extends Node3 { }
