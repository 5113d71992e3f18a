package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

class ThisObjectNode extends ValueNode8 {

	private static final String[] labels;
	private ReferenceType type;

	// Unpacks the encoded label table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u0004';
		int position = -1;
		while (true) {
			position++;
			String label = decodeString(77, decodeChars(packed.substring(position, position + chunkLength)));
			decoded[count++] = label;
			if ((position += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(position);
		}
		labels = decoded;
	}

	ThisObjectNode(DebugVariables outer) {
		super(outer);
	}

	@Override
	public boolean populate(DebugContext context, ItemCollection<ValueNode3> parent, boolean detailed, boolean merging) {
		if (value != null) {
			return super.populate(context, parent, detailed, merging);
		}
		if (type == null) {
			if (parent != null) {
				parent.removeAllChildren();
			}
			return false;
		}

		try {
			// Without a 'this' object only the static fields of the declaring type are listed
			var initializers = new ArrayList<Field>();
			for (var nativeField : type.allFields()) {
				if (nativeField.isStatic()) {
					if (parent == null) {
						// Only asked whether there is anything to show
						return true;
					}
					initializers.add(nativeField);
				}
			}

			// No static fields found
			if (parent == null) {
				return false;
			}

			// Sort with the node's comparator, or the default one
			initializers.sort(fieldComparator != null ? fieldComparator : DebugVariables.defaultComparator);

			return outer.populateFields(context, parent, initializers, getPathEntries(), type, type.getValues(initializers),
					detailed, null, merging, displayOptions, filterOptions, hasExpression, expandState, fieldComparator,
					viewContext, nodeKind);
		} catch (RuntimeException e) {
			ErrorUtils.logQuietly(e);
			if (parent != null) {
				parent.removeAllChildren();
			}
			return false;
		}
	}

	@Override
	public boolean canExpand() {
		return value != null;
	}

	@Override
	public Presentation describe(boolean detailed, boolean merging, boolean suppressErrors, ColorRole accessKind) {
		var presentation = super.describe(detailed, merging, suppressErrors, accessKind);
		if (value != null) {
			presentation.setExpression(labels[2]);
			return presentation;
		}
		if (type != null) {
			presentation.setExpression(JdiUtils.getTypeName((Type) type));
		}
		presentation.setRequired(true);
		presentation.addFlag(Modifier.CATEGORY_CREATE_INVOKE);
		presentation.addFlag(Modifier.INVOKE);
		presentation.addFlag(Modifier.CREATE);
		presentation.addFlag(Modifier.CREATE_ARRAY);
		presentation.addFlag(Modifier.TYPE_VIEW);
		return presentation;
	}

	@Override
	public Type getType() {
        return type;
	}

	@Override
	public String getTypeName() {
        return (type == null) ? null : JdiUtils.getTypeName((Type) type);
	}

	@Override
	public boolean hasObject() {
		return value != null;
	}

	@Override
	public String getDisplayName() {
        return (value == null) ? labels[1] : labels[0];
	}

	@Override
	public boolean isEditable() {
		return value != null;
	}

	@Override
	public String getValueString(List<TypeParameter> lockList, List<TypeParameter> activationGuards, ReferenceType activationType) {
		return JdiUtils.getTypeName((Type) this.type);
	}

	@Override
	public void refresh() {
        var frame = this.outer.getCurrentFrame();
        value = null;
        type = null;
		try {
			value = (frame == null) ? null : frame.thisObject();
			type = (frame == null) ? null : frame.location().declaringType();
		} catch (RuntimeException e) {
			ErrorUtils.logQuietly(e);
		}
	}

    @Override
    protected String getSuffix() {
        return (value == null) ? null : super.getSuffix();
    }

	private static char[] decodeChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 'H';
		return chars;
	}

	private static String decodeString(int key, char[] input) {
		int len = input.length;
		for (int i = 0; i < len; i++) {
			int k = key ^ switch (i % 7) {
				case 0 -> 16;
				case 1 -> 76;
				case 2 -> 63;
				case 3 -> 47;
				case 4 -> 116;
				case 5 -> 70;
			default -> 72;
			};
			input[i] ^= k;
		}
		return new String(input).intern();
	}
}
