package unnamed;

public class InputBuffer {

	public char[] source;
	public int count;
	public int[] positions;
	public char[] target;
	public byte[] bytes;

}
