/*
 * A value node for an element at a numeric index. The index serves as both its display name and
 * its expression. The type name and the value text come from a fixed label table that the static
 * initializer builds. The index can be changed later with setIndex, which updates what describe
 * and getDisplayName show.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

public class IndexedValueNode extends ValueNode8 {

	public int index;

	private static final String[] labels;

	// Unpacks the encoded label table
	static {
		// Chunks are read one after another: the first has a fixed length, and each later length
		// is read from the character that follows the previous chunk. Each chunk passes through
		// decodeChars and then decodeString.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u0010';
		int position = -1;
		while (true) {
			position++;
			String label = decodeString(3, decodeChars(packed.substring(position, position + chunkLength)));
			decoded[count++] = label;
			if ((position += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(position);
		}
		labels = decoded;
	}

	IndexedValueNode(DebugVariables outer, int index, Value value) {
		super(outer);
		this.index = index;
		this.value = value;
	}

	@Override
	public Presentation describe(boolean detailed, boolean merging, boolean suppressErrors, ColorRole accessKind) {
		var presentation = super.describe(detailed, merging, suppressErrors, accessKind);
		// Concatenating with empty strings turns the index into text, so index 3 is shown as "3".
		presentation.setExpression("" + this.index + "");
		return presentation;
	}

	@Override
	public Type getType() {
		// The type is looked up by the name in the label table's first entry, not taken from the
		// value.
		return outer.findType(labels[0], false);
	}

	@Override
	public String getTypeName() {
		return labels[0];
	}

	@Override
	public String getDisplayName() {
		return "" + this.index + "";
	}

	@Override
	public String getValueString(List<TypeParameter> lockList, List<TypeParameter> activationGuards, ReferenceType activationType) {
		// The same text is returned for every element, whatever its value.
		return labels[1];
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private static char[] decodeChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length < 2)
			chars[0] ^= '<';
		return chars;
	}

	private static String decodeString(int key, char[] input) {
		int len = input.length;
		for (int i = 0; i < len; i++) {
			// Each character is XORed with the key combined with a value that repeats every seven
			// positions, and the result is interned.
			int k = key ^ switch (i % 7) {
				case 0 -> 90;
				case 1 -> 37;
				case 2 -> 19;
				case 3 -> 78;
				case 4 -> 40;
				case 5 -> 120;
			default -> 60;
			};
			input[i] ^= k;
		}
		return new String(input).intern();
	}
}
