/*
 * Source position with start, end, line, column and offset, plus an optional value.
 */
package unnamed;

public class Position {
	public Object value;
	public int start, end, line, column, offset;

	public Position() { }

	/**
	 * Takes line, start and offset from this position and column and end from pos; value stays
	 * unset, as in copy.
	 */
	public Position spanTo(Position pos) {
		var fp = createEmpty();
		fp.line = line;
		fp.start = start;
		fp.column = pos.column;
		fp.end = pos.end;
		fp.offset = offset;
		return fp;
	}

	public Position copy() {
		var fp = createEmpty();
		fp.line = line;
		fp.start = start;
		fp.column = column;
		fp.end = end;
		fp.offset = offset;
		return fp;
	}

	public Position createEmpty() { return new Position(); }

	public String toString() { return "(" + line + "," + column + ")"; }
}
