/*
 * Carries either a byte array with a length, or a text string. The constructor used decides which
 * fields are set; the rest stay null or 0.
 */
package unnamed;

public class EncodedValue {
	private byte[] data;
	private int length;
	private String text;
	
	public EncodedValue(byte[] data, int length) {
		this.data = data;
		this.length = length;
	}
	
	public EncodedValue(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	public int getLength() {
		return length;
	}
	
	public byte[] getData() {
		return data;
	}
}
