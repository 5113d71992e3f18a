package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The state one evaluation of the expression evaluator runs in: the debugged virtual machine
 * and the suspended thread frame it evaluates in, the evaluator's own variables with their
 * nested scopes, the types it has looked up or declared, and the cancel condition.
 */
public class EvalContext
{
	/** Checks a value before it is stored under a name; gives an error message or null. */
	public interface Checker
	{
		String check(String name, Value value);
	}

	final VirtualMachine vm;
	/**
	 * Holds the same reference as vm.
	 */
	final VirtualMachine virtualMachine;
	final ThreadContext threadContext;
	final ClassRegistry classRegistry;
	final Map<String, Value> variables;
	final Condition cancelled;
	final Checker checker;
	/**
	 * Each entry holds the variable names that existed when a block was entered.
	 */
	private final Deque<Set<String>> scopes;

	public EvalContext(ThreadContext threadContext, Condition cancelled, Checker checker)
	{
		this.threadContext = threadContext;
		this.vm = threadContext.getThread().virtualMachine();
		this.virtualMachine = this.vm;
		this.classRegistry = new ClassRegistry();
		this.variables = new HashMap<String, Value>();
		this.cancelled = cancelled;
		this.checker = checker;
		this.scopes = new ArrayDeque<Set<String>>();
	}

	/** Whether a switch over values of this type selects its case by the value's text. */
	static boolean matchesByName(Type type)
	{
		return type instanceof ClassType && String.class.getName().equals(type.name());
	}

	/** Opens a block: variables declared in it are dropped by the matching {@link #exit()}. */
	void enter()
	{
		// Only names are saved, so a new value given inside the block to an outer variable is kept
		// after exit().
		this.scopes.push(new HashSet<String>(this.variables.keySet()));
	}

	void exit()
	{
		// Must pair with enter(): pop() on an empty deque throws NoSuchElementException.
		Set<String> outer = this.scopes.pop();
		// Removing names through the key set view removes their entries from variables.
		this.variables.keySet().retainAll(outer);
	}

	/** The type of that name: a primitive type, a type the evaluation declared, or a loaded class. */
	Type findType(String name)
	{
		switch (name)
		{
			// A primitive type has no class to look up, so it is taken from a mirrored value of
			// that type in the debugged virtual machine.
			case "boolean": return this.vm.mirrorOf(false).type();
			case "byte": return this.vm.mirrorOf((byte) 0).type();
			case "char": return this.vm.mirrorOf('\0').type();
			case "short": return this.vm.mirrorOf((short) 0).type();
			case "int": return this.vm.mirrorOf(0).type();
			case "long": return this.vm.mirrorOf(0L).type();
			case "float": return this.vm.mirrorOf(0f).type();
			case "double": return this.vm.mirrorOf(0d).type();
			case "void": return this.vm.mirrorOfVoid().type();
			default: break;
		}
		// A type the evaluation declared hides a loaded class of the same name.
		ReferenceType declared = this.classRegistry.classesByName.get(name);
		if (declared != null)
		{
			return declared;
		}
		List<ReferenceType> loaded = this.vm.classesByName(name);
		// When several class loaders loaded the name, the first one listed wins; none gives null.
		return loaded.isEmpty() ? null : loaded.get(0);
	}

	Type lookupType(String name)
	{
		return findType(name);
	}

	/** Turns a boxed primitive (Integer, Boolean, ...) into the primitive value; others pass. */
	ValueWrapper unbox(ValueWrapper value)
	{
		// Only object references can be boxed; primitives and null references are returned
		// unchanged.
		if (!(value instanceof ArrayResult) || ((ArrayResult) value).reference == null)
		{
			return value;
		}
		ObjectReference ref = ((ArrayResult) value).reference;
		String typeName = ref.referenceType().name();
		// The check is by name only; a java.lang class that has a value field but is not listed
		// below falls to the default and passes unchanged.
		if (!typeName.startsWith("java.lang."))
		{
			return value;
		}
		Field field = ref.referenceType().fieldByName("value");
		if (field == null)
		{
			return value;
		}
		Value v = ref.getValue(field);
		switch (typeName.substring("java.lang.".length()))
		{
			case "Boolean": return new BooleanValue(this, ((com.sun.jdi.BooleanValue) v).value());
			case "Byte": return new ByteValue(this, ((com.sun.jdi.ByteValue) v).value());
			case "Character": return new CharValue(this, ((com.sun.jdi.CharValue) v).value());
			case "Short": return new ShortValue(this, ((com.sun.jdi.ShortValue) v).value());
			case "Integer": return new IntValue(this, ((com.sun.jdi.IntegerValue) v).value());
			case "Long": return new LongValue(this, ((com.sun.jdi.LongValue) v).value());
			case "Float": return new FloatValue(this, ((com.sun.jdi.FloatValue) v).value());
			case "Double": return new DoubleValue(this, ((com.sun.jdi.DoubleValue) v).value());
			default: return value;
		}
	}

	/** The value a condition or operand stands for: boxed primitives unboxed. */
	ValueWrapper resolveValue(ValueWrapper value)
	{
		return unbox(value);
	}

	/** The evaluator's value for a value of the debugged virtual machine (null and objects as references). */
	ValueWrapper wrap(Value value)
	{
		// A null value becomes a reference wrapper holding null.
		if (value == null || value instanceof ObjectReference)
		{
			return new ArrayResult(this, (ObjectReference) value);
		}
		if (value instanceof com.sun.jdi.BooleanValue)
		{
			return new BooleanValue(this, ((com.sun.jdi.BooleanValue) value).value());
		}
		if (value instanceof com.sun.jdi.CharValue)
		{
			return new CharValue(this, ((com.sun.jdi.CharValue) value).value());
		}
		// A value that is neither an object reference nor a primitive, such as a void value, fails
		// this cast.
		com.sun.jdi.PrimitiveValue number = (com.sun.jdi.PrimitiveValue) value;
		switch (value.type().name())
		{
			case "byte": return new ByteValue(this, number.byteValue());
			case "short": return new ShortValue(this, number.shortValue());
			case "int": return new IntValue(this, number.intValue());
			case "long": return new LongValue(this, number.longValue());
			case "float": return new FloatValue(this, number.floatValue());
			// Only double is left for the default.
			default: return new DoubleValue(this, number.doubleValue());
		}
	}

	/** Loads and initialises the named class in the debugged virtual machine. */
	void loadClass(String name) throws EvaluationException
	{
		ThreadReference thread = this.threadContext.getThread();
		// Loading runs Class.forName in the debugged thread, which initialises the class as well
		// as loading it.
		List<ReferenceType> classes = this.vm.classesByName(Class.class.getName());
		// forName cannot be called while java.lang.Class is not loaded in the target.
		if (classes.isEmpty())
		{
			throw new EvaluationException(this, errorMessage());
		}
		ClassType classClass = (ClassType) classes.get(0);
		Method forName = classClass.concreteMethodByName("forName", "(Ljava/lang/String;)Ljava/lang/Class;");
		try
		{
			List<Value> args = Collections.<Value>singletonList(this.vm.mirrorOf(name));
			// INVOKE_SINGLE_THREADED resumes only this thread during the call, and the thread must
			// be suspended by an event for the call to work.
			classClass.invokeMethod(thread, forName, args, ClassType.INVOKE_SINGLE_THREADED);
		}
		catch (com.sun.jdi.InvocationException e)
		{
			// An exception thrown in the target is handed on as a target object, so the evaluation
			// reports it as thrown.
			throw new EvaluationException(this, new ArrayResult(this, e.exception()));
		}
		catch (Exception e)
		{
			throw new EvaluationException(this, "Cannot load class " + name + ": " + e);
		}
		// The name is recorded only when the virtual machine now lists the class.
		List<ReferenceType> loaded = this.vm.classesByName(name);
		if (!loaded.isEmpty())
		{
			this.classRegistry.loadedNames.add(name);
		}
	}

	/** Makes sure the type is initialised before its static members are used. */
	void ensureLoaded(ReferenceType type) throws EvaluationException
	{
		// A class that is already initialised is not loaded again.
		if (!type.isInitialized())
		{
			loadClass(type.name());
		}
	}

	/** A new NullPointerException object in the debugged virtual machine. */
	ArrayResult createNullPointerException() throws EvaluationException
	{
		String name = NullPointerException.class.getName();
		Type type = findType(name);
		// NullPointerException may not be loaded in the target yet; it is loaded once and then
		// looked up again.
		if (type == null)
		{
			loadClass(name);
			type = findType(name);
		}
		if (!(type instanceof ClassType))
		{
			throw new EvaluationException(this, nullObjectMessage());
		}
		ClassType npe = (ClassType) type;
		Method ctor = npe.concreteMethodByName("<init>", "()V");
		try
		{
			// Built with the no-argument constructor in the debugged thread, with only that thread
			// running.
			ObjectReference ref = npe.newInstance(this.threadContext.getThread(), ctor,
					Collections.<Value>emptyList(), ClassType.INVOKE_SINGLE_THREADED);
			return new ArrayResult(this, ref);
		}
		catch (Exception e)
		{
			throw new EvaluationException(this, nullObjectMessage());
		}
	}

	String nullValueMessage()
	{
		return "The value is null";
	}

	String nullObjectMessage()
	{
		return "The object is null";
	}

	String errorMessage()
	{
		return "The array is null";
	}
}
