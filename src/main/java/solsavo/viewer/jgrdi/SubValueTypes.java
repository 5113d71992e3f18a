package solsavo.viewer.jgrdi;

/**
 * The kinds of sub-values of a node that a debug context can be asked for.
 */
public enum SubValueTypes {
}
