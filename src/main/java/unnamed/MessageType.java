package unnamed;

/** The kind of a block of text in the interactions history and the run I/O. */
public enum MessageType {
	INPUT,
	OUTPUT,
	EVAL,
	RESULT,
	ERROR
}
