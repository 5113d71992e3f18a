/*
 * Mutable holder pairing a scale factor with a label initialized to an empty string rather than
 * null.
 */
package unnamed;

final class ScaleState {
    double scale;
    String label = "";
}
