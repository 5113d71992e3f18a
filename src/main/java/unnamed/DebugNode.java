package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

/**
 * A node of the variables tree of a Java debug session (a local variable, an array element, a
 * value the user named): the value read at the last stop, the state it was read in, and the
 * descriptor ({@link JdiNodeInfo}) the tree shows for it.
 */
public abstract class DebugNode {

	final JdiEvaluator factory;
	/** The value read at the last stop (null for null). */
	protected Value value;
	/** The names of the children the tree shows under this node. */
	protected List<String> childNames;
	/**
	 * Stays NOT_APPLICABLE until updateState sets a role.
	 */
	private ColorRole role = ColorRole.NOT_APPLICABLE;
	private boolean inaccessible;
	private boolean isStatic;
	private boolean changed;
	private boolean synthetic;
	/**
	 * Stays CLASS until updateState sets a level.
	 */
	private NodeKind access = NodeKind.CLASS;
	private String declaredTypeName;
	private String genericSignature;

	protected DebugNode(JdiEvaluator factory) {
		this.factory = factory;
	}

	/** Takes the children's names and the generic signature the node's parent found for it. */
	public abstract void setChildrenFrom(List<TypeParameter> typeParameters, List<String> childList, String signature);

	/** The declared type of the node (the static type of its variable or element). */
	public abstract Type getType();

	/** The name of the declared type. */
	public String getTypeName() {
		Type type = getType();
		// When the type can't be resolved, the name recorded by updateState stands in.
		return type != null ? type.name() : declaredTypeName;
	}

	/** The name the tree shows for the node. */
	public abstract String getDisplayValue();

	/** The type as the tree shows it, generic arguments written out with the given parameters. */
	public abstract String getTypeDescription(List<TypeParameter> typeParameters, List<TypeParameter> boundParameters,
			ReferenceType context);

	/** The generic signature of the node's type, or null when there is none. */
	protected String getTypeSignature() {
		return genericSignature;
	}

	/**
	 * Reads the value again at the session's current stop; a node whose value its parent reads
	 * (an array element) keeps it, unchanged.
	 */
	public void refresh() {
		// The base node reads nothing. It only clears the changed mark.
		markStale();
	}

	/** Counts the value as unchanged since the last stop. */
	public void markStale() {
		// Until the next updateState, descriptors no longer show CHANGED.
		changed = false;
	}

	/** The type of the value the node holds now, or null for null. */
	protected Type getRuntimeType() {
		return value == null ? null : value.type();
	}

	/** The fields of the value's class, or null when it is no object. */
	protected List<Field> getFields() {
		Type type = getRuntimeType();
		return type instanceof ReferenceType ? JdiUtil.allFields((ReferenceType) type) : null;
	}

	/**
	 * Records the state the node was read in: its colour role, whether it is out of reach or
	 * static, whether it changed since the last stop (or differs from previousValue), its
	 * declared type and generic signature where known, the children's names, whether it is
	 * synthetic, and whether the field (of declaringType) can be reached from accessType at
	 * the given access level.
	 */
	protected void updateState(ColorRole role, boolean inaccessible, boolean isStatic, boolean changed,
			String declaredTypeName, String genericSignature, ReferenceType declaringType, Field field,
			List<String> children, boolean synthetic, Value previousValue, ReferenceType accessType, NodeKind access) {
		// A null role falls back to the same default the field starts with.
		this.role = role != null ? role : ColorRole.NOT_APPLICABLE;
		this.isStatic = isStatic;
		// A null previousValue never counts as a change. Otherwise it is compared with the value
		// held now.
		this.changed = changed || (previousValue != null && !previousValue.equals(value));
		this.declaredTypeName = declaredTypeName;
		this.genericSignature = genericSignature;
		// Null children keep the list from the earlier read.
		if (children != null) {
			this.childNames = children;
		}
		this.synthetic = synthetic;
		this.access = access != null ? access : NodeKind.CLASS;
		// The reach check runs only when both the field and accessType are known. Otherwise only
		// the inaccessible argument counts.
		boolean unreachable = field != null && accessType != null
				&& !ErrorUtils.isAccessible(accessType, declaringType, accessType, field, this.access);
		// Either cause marks the node inaccessible.
		this.inaccessible = inaccessible || unreachable;
	}

	/**
	 * The descriptor the tree shows: names and types, the value's text, its state flags, and what
	 * can be done with it (view, watch, scroll an array).
	 */
	public JdiNodeInfo toDescriptor(boolean indexFilter, boolean showJdwpDetails, boolean showValueClass,
			ColorRole role) {
		JdiNodeInfo info = new JdiNodeInfo(this);
		// A role given here applies to this descriptor only and leaves the stored role as it is.
		info.setKind(role != null ? role : this.role);
		Type type = getType();
		String typeName = getTypeName();
		if (typeName == null && type != null) {
			typeName = type.name();
		}
		// The node counts as primitive when either its declared type or its value is.
		info.setPrimitive(type instanceof PrimitiveType || value instanceof PrimitiveValue);
		info.setTypeName(typeName);
		// The declared name is preferred, so the default type doesn't follow the runtime class.
		info.setDefaultType(declaredTypeName != null ? declaredTypeName : typeName);
		info.setDisplayType(getTypeDescription(null, null, null));
		info.setDisplayValue(getDisplayValue());
		// The cast picks valueOf(Object), which gives "null". valueOf(char[]) would throw on null.
		String text = value == null ? String.valueOf((Object) null) : ErrorUtils.valueToString(value);
		// A value without text shows an empty label.
		info.setValueType(new Label(text == null ? "" : text));
		String signature = getTypeSignature();
		info.setSignature(signature != null ? signature : genericSignature);
		Type runtimeType = getRuntimeType();
		// The value's class is shown only when the option is on, both types are known and they
		// differ.
		info.setUseSourceName(showValueClass && runtimeType != null && type != null && !runtimeType.equals(type));
		// Synthetic nodes are marked only when JDWP details are shown.
		info.setUseCustomName(showJdwpDetails && synthetic);
		if (changed) {
			info.addModifier(Flag.CHANGED);
		}
		if (inaccessible) {
			info.addModifier(Flag.INACCESSIBLE);
		}
		if (isStatic) {
			info.addModifier(Flag.STATIC);
		}
		// Strings and arrays are object references too, so they get these flags as well.
		if (value instanceof ObjectReference) {
			info.addFlag(Modifier.VALUE_VIEW);
			info.addFlag(Modifier.CATEGORY_WATCHABLE);
		}
		if (value instanceof StringReference) {
			info.addFlag(Modifier.VALUE_STRING);
		}
		if (value instanceof ArrayReference) {
			info.addFlag(Modifier.CATEGORY_ARRAY);
			// Arrays scroll only with the index filter on.
			if (indexFilter) {
				info.addFlag(Modifier.SCROLL_ARRAY);
			}
		}
		return info;
	}
}
