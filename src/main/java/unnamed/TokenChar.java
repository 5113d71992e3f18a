/*
 * Immutable pair of a Token and one character.
 */
package unnamed;

record TokenChar(Token token, char ch) {}
