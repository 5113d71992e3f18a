/*
 * Contract for objects that supply a text label through getLabel.
 */
package unnamed;

interface Labelled {
	String getLabel();
}
