/*
 * Immutable triple of a Java class, a name and a signature string.
 */
package unnamed;

record ClassEntry(Class<?> type, String name, String signature) {}
