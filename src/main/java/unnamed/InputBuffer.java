/*
 * Plain holder of public arrays; nothing here keeps their sizes consistent.
 */
package unnamed;

public class InputBuffer {

	public char[] chars;
	public int lastIndex;
	public int[] lineStarts;
	public char[] styles;
	public byte[] lineFlags;

}
