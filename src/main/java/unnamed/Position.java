package unnamed;

public class Position {
	public Object value;
	public int line, column, offset;

	public Position() { }

	public Position spanTo(Position pos) {
		var fp = createEmpty();
		fp.line = line;
		fp.column = pos.column;
		fp.offset = offset;
		return fp;
	}

	public Position copy() {
		var fp = createEmpty();
		fp.line = line;
		fp.column = column;
		fp.offset = offset;
		return fp;
	}

	public Position createEmpty() { return new Position(); }

	public String toString() { return "(" + line + "," + column + ")"; }
}
