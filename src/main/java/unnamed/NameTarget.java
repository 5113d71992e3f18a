/*
 * Result2 that carries only a label string.
 */
package unnamed;

record NameTarget(String label) implements Result2 {}
