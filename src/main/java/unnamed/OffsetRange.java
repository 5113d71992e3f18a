/*
 * Plain mutable holder for start and end offsets, line and column, and width and height.
 */
package unnamed;

class OffsetRange {
	public int start;
	public int end;

	public int line;
	public int column;

	public int width;
	public int height;
}
