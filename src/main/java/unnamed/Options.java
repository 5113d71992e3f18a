/*
 * Turns a token plus the source characters into a string.
 */
package unnamed;

public interface Options {
String extract(final char[] source, final Branch token);
}
