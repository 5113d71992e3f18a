/*
 * Immutable pixel rectangle made of a corner position plus a width and a height.
 */
package solsavo.viewer.text;

record PixelRect(int x, int y, int width, int height) {
}
