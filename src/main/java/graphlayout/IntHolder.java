/*
 * Mutable wrapper for one int that can be shared and updated by reference.
 */
package graphlayout;

class IntHolder {
	public int	value;
}
