package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Value;

/**
 * Mutable holder for a Value with its text and its expanded and selected flags.
 */
class ValueEntry
{
	Value value;
	String text;
	boolean expanded;
	boolean selected;
}
