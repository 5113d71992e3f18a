/*
 * Result2 that carries only a name string.
 */
package unnamed;

record NamedTarget(String name) implements Result2 {}
