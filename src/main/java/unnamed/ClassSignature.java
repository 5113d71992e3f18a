/*
 * Immutable location record of package, class, file name and line number.
 */
package unnamed;

record ClassSignature(String packageName, String className, String fileName, int line) {}
