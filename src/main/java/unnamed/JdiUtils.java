/*
 * Wraps single calls on the JDI mirrors of the debugged virtual machine (types, members, values,
 * frames, threads) in static methods, several of which are further names that delegate to the same
 * call or to each other. No state is kept, so the helpers can be called in any order. Calls that
 * JDI refuses on a running thread catch IncompatibleThreadStateException and give 0, null or an
 * empty list instead, and the monitor queries also treat an unsupported VM capability that way.
 * Callers such as JdiValue rely on these neutral results, for example a null component type, to
 * choose a fallback.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Locatable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.Mirror;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Static facade of JDI calls (module jdk.jdi): names, types, members, frames and
 * threads of the debugged virtual machine. Calls that need a suspended thread give a
 * neutral result when the thread runs.
 */
public class JdiUtils {

	/**
	 * Protected so that a subclass such as JdiUtil can extend the facade and inherit every static
	 * helper; no instance state exists.
	 */
	protected JdiUtils() {
	}

	// ---- types

	public static String typeName(Type type) {
		// A null type gives null instead of throwing, and the other type-name aliases delegate
		// here, so they share that rule.
		return type == null ? null : type.name();
	}

	public static String getTypeName(Type type) {
		return typeName(type);
	}

	public static String nameOf(Type type) {
		return typeName(type);
	}

	public static String typeNameOf(Field field) {
		// Field.typeName() gives the declared name without loading that type, unlike Field.type(),
		// which throws ClassNotLoadedException for an unloaded type.
		return field.typeName();
	}

	public static String fieldTypeName(Field field) {
		return field.typeName();
	}

	public static String getFieldTypeName(Field field) {
		return field.typeName();
	}

	public static String variableTypeName(LocalVariable variable) {
		return variable.typeName();
	}

	public static Type typeOf(Value value) {
		// In JDI a null Value stands for Java null, which has no type, so null comes back.
		return value == null ? null : value.type();
	}

	public static Type getValueType(Value value) {
		return typeOf(value);
	}

	public static String valueTypeName(Value value) {
		return value == null ? null : value.type().name();
	}

	public static String getValueTypeName(Value value) {
		return valueTypeName(value);
	}

	public static ReferenceType referenceTypeOf(ObjectReference ref) {
		return ref.referenceType();
	}

	public static boolean sameType(Type a, Type b) {
		// Objects.equals makes two nulls equal and otherwise uses the mirrors' own equality; the
		// other same* and isSame helpers follow the same rule.
		return Objects.equals(a, b);
	}

	public static boolean mirrorsEqual(Mirror a, Mirror b) {
		return Objects.equals(a, b);
	}

	public static boolean sameValue(Value a, Value b) {
		return Objects.equals(a, b);
	}

	public static boolean isPrepared(ReferenceType type) {
		return type.isPrepared();
	}

	public static boolean isInitialized(ReferenceType type) {
		return type.isInitialized();
	}

	public static boolean isEnumClass(ClassType type) {
		return type.isEnum();
	}

	public static String getGenericSignature(ReferenceType type) {
		return type.genericSignature();
	}

	/** The superclass, or null for java.lang.Object and interfaces. */
	public static ClassType superclassOf(ClassType type) {
		// Null-tolerant so that a loop can keep calling it until it reaches the top of the chain.
		return type == null ? null : type.superclass();
	}

	public static ClassType nextSuperclass(ClassType type) {
		return superclassOf(type);
	}

	public static List<InterfaceType> interfacesOf(ClassType type) {
		return type.interfaces();
	}

	public static List<InterfaceType> superinterfacesOf(InterfaceType type) {
		return type.superinterfaces();
	}

	/** The element type of an array type, or null while it is not loaded. */
	public static Type componentType(ArrayType type) {
		// ArrayType.componentType() throws ClassNotLoadedException while the element type is not
		// loaded; null signals this, and callers can fall back on componentTypeName(), which needs
		// no loaded class.
		try {
			return type.componentType();
		} catch (ClassNotLoadedException e) {
			return null;
		}
	}

	public static Type getComponentType(ArrayType type) {
		return componentType(type);
	}

	public static String componentTypeName(ArrayType type) {
		return type.componentTypeName();
	}

	/**
	 * methods() lists only the type's own declarations, while allMethods() below also lists
	 * inherited ones.
	 */
	public static List<Method> declaredMethods(ReferenceType type) {
		return type.methods();
	}

	public static List<Method> allMethods(ReferenceType type) {
		return type.allMethods();
	}

	public static List<Field> declaredFields(ReferenceType type) {
		return type.fields();
	}

	public static List<Field> allFields(ReferenceType type) {
		return type.allFields();
	}

	/** The method of the given name and JNI signature, searched up the class chain. */
	public static Method findMethodBySignature(ClassType type, String name, String signature) {
		// Walks from the given class up its superclasses until one declares a method with that
		// exact name and JNI signature, and takes the first match it finds.
		for (ClassType t = type; t != null; t = t.superclass()) {
			List<Method> found = t.methodsByName(name, signature);
			if (!found.isEmpty()) {
				return found.get(0);
			}
			// Names starting with '<' (constructors and static initialisers) are not inherited, so
			// only the given class is searched; findMethodBySignature(c, "<init>", "()V") never
			// looks at c's superclass.
			if (name.startsWith("<")) {
				break;
			}
		}
		// Null when no class in the chain declares a matching method.
		return null;
	}

	// ---- members

	public static String getName(TypeComponent member) {
		return member.name();
	}

	public static String methodName(Method method) {
		return method.name();
	}

	public static String getSignature(TypeComponent member) {
		return member.signature();
	}

	public static String signatureOf(Method method) {
		return method.signature();
	}

	public static String methodSignature(Method method) {
		return method.signature();
	}

	public static ReferenceType getDeclaringType(TypeComponent member) {
		return member.declaringType();
	}

	public static ReferenceType declaringType(TypeComponent member) {
		return member.declaringType();
	}

	public static String declaringTypeName(TypeComponent member) {
		return member.declaringType().name();
	}

	public static ReferenceType ownerOf(Field field) {
		return field.declaringType();
	}

	public static boolean sameMethod(Method a, Method b) {
		return Objects.equals(a, b);
	}

	public static boolean isSame(Field a, Field b) {
		return Objects.equals(a, b);
	}

	public static boolean isSame(LocalVariable a, LocalVariable b) {
		return Objects.equals(a, b);
	}

	public static String getFieldName(Field field) {
		return field.name();
	}

	public static String getFieldSignature(Field field) {
		return field.signature();
	}

	public static String getFieldModifiers(Field field) {
		// The JDI modifier bits follow the class-file access flags, so a private static final
		// field (0x1A) gives "private static final".
		return java.lang.reflect.Modifier.toString(field.modifiers());
	}

	/**
	 * The type of a field. On a Dalvik VM the declared type name is loaded
	 * through the field's class loader-independent lookup, which fails there for
	 * unloaded types as on any other VM.
	 */
	public static Type getFieldType(Field field, boolean dalvik) throws ClassNotLoadedException {
		// On Dalvik the declared type name is looked up among the classes the VM has loaded,
		// taking the first match when several loaders hold that name; an empty result, which
		// includes primitive type names, falls through to Field.type().
		if (dalvik) {
			List<ReferenceType> types = field.virtualMachine().classesByName(field.typeName());
			if (!types.isEmpty()) {
				return types.get(0);
			}
		}
		return field.type();
	}

	/**
	 * Both argumentTypes() and returnType() throw ClassNotLoadedException when a named type is not
	 * loaded; the *Name variants do not.
	 */
	public static List<Type> argumentTypeList(Method method) throws ClassNotLoadedException {
		return method.argumentTypes();
	}

	public static Type returnType(Method method) throws ClassNotLoadedException {
		return method.returnType();
	}

	public static String returnTypeName(Method method) {
		return method.returnTypeName();
	}

	/** The name of the method a location-bearing mirror (frame, event, method) belongs to. */
	public static String getLocatableName(Locatable locatable) {
		Location location = locatable.location();
		// An empty string, not null, when the mirror has no location.
		return location == null ? "" : location.method().name();
	}

	// ---- values

	public static int lengthOf(ArrayReference array) {
		return array.length();
	}

	public static int arrayLength(ArrayReference array) {
		return array.length();
	}

	public static long uniqueId(ObjectReference ref) {
		return ref.uniqueID();
	}

	public static long uniqueIdOf(ObjectReference ref) {
		return ref.uniqueID();
	}

	public static String stringValue(StringReference ref) {
		return ref.value();
	}

	public static String valueText(Value value) {
		// String.valueOf gives "null" for a null mirror and the mirror's own text otherwise.
		return String.valueOf(value);
	}

	public static String describe(Value value) {
		// Text for messages: null becomes "null", a string its characters in double quotes (a
		// string ab gives "ab" with quotes), and any other value its type name, a space and the
		// mirror's text, such as "int 5".
		if (value == null) {
			return String.valueOf((Object) null);
		}
		if (value instanceof StringReference) {
			return '"' + ((StringReference) value).value() + '"';
		}
		return value.type().name() + " " + value;
	}

	// ---- threads

	public static int getFrameCount(ThreadReference thread) {
		try {
			// frameCount() throws when the thread is not suspended; 0 frames are reported then.
			return thread.frameCount();
		} catch (IncompatibleThreadStateException e) {
			return 0;
		}
	}

	public static int frameCount(ThreadReference thread) {
		return getFrameCount(thread);
	}

	/** The frame at depth, or null when the thread runs or has fewer frames. */
	public static StackFrame getFrame(ThreadReference thread, int depth) {
		try {
			// The depth is checked against the frame count first, so a thread with 3 frames gives
			// null for depth 3 or -1 instead of an index exception.
			if (depth < 0 || depth >= thread.frameCount()) {
				return null;
			}
			return thread.frame(depth);
		} catch (IncompatibleThreadStateException e) {
			return null;
		}
	}

	public static ThreadGroupReference threadGroupOf(ThreadReference thread) {
		return thread.threadGroup();
	}

	public static String groupName(ThreadGroupReference group) {
		return group.name();
	}

	public static String threadName(ThreadReference thread) {
		return thread.name();
	}

	public static int threadStatus(ThreadReference thread) {
		return thread.status();
	}

	public static boolean isAtBreakpoint(ThreadReference thread) {
		return thread.isAtBreakpoint();
	}

	/** Whether the thread object's daemon field is set. */
	public static boolean isDaemon(ThreadReference thread) {
		// fieldByName also finds inherited fields, so a subclass of Thread still reaches the
		// daemon flag declared in Thread.
		ReferenceType type = thread.referenceType();
		Field daemon = type.fieldByName("daemon");
		if (daemon != null) {
			Value v = thread.getValue(daemon);
			if (v instanceof com.sun.jdi.BooleanValue) {
				return ((com.sun.jdi.BooleanValue) v).value();
			}
		}
		// Fallback for a thread layout where the flag lives in an object referenced by a "holder"
		// field; when neither layout is found the thread counts as not daemon.
		Field holder = type.fieldByName("holder");
		if (holder != null && thread.getValue(holder) instanceof ObjectReference) {
			ObjectReference h = (ObjectReference) thread.getValue(holder);
			Field d = h.referenceType().fieldByName("daemon");
			if (d != null && h.getValue(d) instanceof com.sun.jdi.BooleanValue) {
				return ((com.sun.jdi.BooleanValue) h.getValue(d)).value();
			}
		}
		return false;
	}

	public static List<ObjectReference> ownedMonitors(ThreadReference thread) {
		try {
			// ownedMonitors() needs a suspended thread and a VM that can report monitor ownership;
			// otherwise an empty list comes back.
			return thread.ownedMonitors();
		} catch (IncompatibleThreadStateException | UnsupportedOperationException e) {
			return Collections.emptyList();
		}
	}

	public static ObjectReference contendedMonitor(ThreadReference thread) {
		try {
			// Same preconditions as ownedMonitors(); null then means both "none" and "cannot
			// tell".
			return thread.currentContendedMonitor();
		} catch (IncompatibleThreadStateException | UnsupportedOperationException e) {
			return null;
		}
	}
}
