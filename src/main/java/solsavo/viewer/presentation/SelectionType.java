package solsavo.viewer.presentation;

/**
 * What is selected in a linked structure view: nothing, a field of the structure, a node
 * (its container), or a value within a node.
 */
public enum SelectionType
{
	NONE,
	/**
	 * A field selection has no node location. Its index picks the field.
	 */
	FIELD,
	CONTAINER,
	/**
	 * A value selection's index picks the value within the node.
	 */
	VALUE
}
