/*
 * Evaluates an expression string in a suspended thread's frame with a recursive-descent parser
 * that computes values as it reads them. Each grammar method, from expression down to primary,
 * parses one precedence level and returns a JDI Value, null, or a TypeName for a class name. All
 * of them share the cursor pos, the simple flag and the EvalContext. The context's variables start
 * as the temporaries' values and are copied back into them when evaluate ends. Method calls and
 * toString run in the program between the session's prepareInvoke and finishInvoke, and an
 * exception thrown there becomes a thrown-value result instead of propagating.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.Field;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InvocationException;
import com.sun.jdi.LongValue;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Evaluates a Java expression in a suspended frame of the debugged program over JDI:
 * literals, names (temporaries, locals, fields, classes), member access, array elements and
 * length, method calls, unary and binary operators, and assignments to names and fields where
 * they are allowed. It runs in an {@link EvalContext}: literals are {@link ConstantExpression}s,
 * names {@link NameExpression}s, and assignments go through their {@link ValueSetter}s.
 * A call that throws in the program gives an {@link EvalValueException} (an
 * {@link EvalErrorException} for an Error) as the value.
 */
final class EvaluatorFactory {

	private final String text;
	private final ThreadContext frameContext;
	private final VirtualMachine vm;
	private final JdiTarget session;
	private final ClassObjectReference contextClass;
	/**
	 * Owns the variables map that holds the temporaries during the evaluation, and is used to find
	 * and load classes by name.
	 */
	private final EvalContext context;
	/**
	 * True only when FORCE_CLASS_LOADING was requested; findClass then loads a dotted name it
	 * cannot find.
	 */
	private final boolean loadClasses;
	private final boolean allowAssignments;
	private final String threadDescription;
	/**
	 * Index of the next unread character of text; every lexer and grammar method advances it, and
	 * error messages report it.
	 */
	private int pos;
	/** Whether the whole expression is one operand (a name, literal, access or call). */
	private boolean simple = true;

	/** A class named in the expression, for static access. */
	private static final class TypeName {
		final ReferenceType type;

		TypeName(ReferenceType type) {
			this.type = type;
		}
	}

	private EvaluatorFactory(String text, ThreadContext frameContext, VirtualMachine vm, JdiTarget session,
			ClassObjectReference contextClass, NamedValue[] temps, boolean loadClasses, boolean allowAssignments,
			String threadDescription) {
		this.text = text;
		this.frameContext = frameContext;
		this.vm = vm;
		this.session = session;
		this.contextClass = contextClass;
		// The context is created here for each evaluator, so every evaluation works on its own
		// variables map.
		this.context = new EvalContext(frameContext, () -> false, null);
		// A null array counts as empty; if two temporaries share a name, the later one's value is
		// the one stored.
		for (NamedValue temp : temps == null ? new NamedValue[0] : temps) {
			context.variables.put(temp.name, temp.value);
		}
		this.loadClasses = loadClasses;
		this.allowAssignments = allowAssignments;
		this.threadDescription = threadDescription;
	}

	/**
	 * Evaluates expression in the frame; the arguments the evaluator has no use for (a
	 * source node, two strings of the caller's, settings) are passed on by the callers as they
	 * hold them.
	 */
	static ValueInfo evaluate(Object source, String expression, ThreadContext frame, VirtualMachine vm,
			JdiTarget session, Object receiver, ClassObjectReference contextClass, NamedValue[] temps,
			boolean allowAssignments, boolean allowSideEffects, EnumSet<EvalOption> options, String threadDescription,
			Object scope, Object evalSettings, String thisName, String superName, Object listener) {
		// Of the options, only FORCE_CLASS_LOADING is read; a null set means classes are not
		// loaded.
		EvaluatorFactory e = new EvaluatorFactory(expression, frame, vm, session, contextClass, temps,
				options != null && options.contains(EvalOption.FORCE_CLASS_LOADING), allowAssignments, threadDescription);
		Object result;
		try {
			result = e.expression();
			// Text left over after a full expression is an error; for example, "a b" stops after a
			// and fails with "Unexpected 'b' at 2 in: a b".
			e.skipSpaces();
			if (e.pos < e.text.length()) {
				throw e.error("Unexpected '" + e.text.charAt(e.pos) + "'");
			}
		} catch (InvocationException ex) {
			// A call in the program threw: the result stands for the thrown object, is typed as
			// it, and has no flags.
			ObjectReference thrown = ex.exception();
			boolean isError = isSubclass(thrown.referenceType(), "java.lang.Error");
			Value v = isError ? new EvalErrorException(thrown.referenceType().name(), thrown)
					: new EvalValueException(thrown.referenceType().name(), thrown);
			return new ValueInfo(v, thrown.type(), EnumSet.noneOf(EvalFlag.class), expression);
		} finally {
			// the temporaries take the values assigned to them
			for (NamedValue temp : temps == null ? new NamedValue[0] : temps) {
				temp.value = e.context.variables.get(temp.name);
			}
		}
		// A bare class name such as java.lang.String parses as an operand but has no value, so it
		// is rejected here.
		if (result instanceof TypeName) {
			throw new IllegalArgumentException("A type is not a value: " + expression);
		}
		Value value = (Value) result;
		// Only an expression with no operator and no assignment at top level keeps simple true and
		// gets DONT_NEED_PAREN.
		EnumSet<EvalFlag> flags = e.simple ? EnumSet.of(EvalFlag.DONT_NEED_PAREN) : EnumSet.noneOf(EvalFlag.class);
		// The null literal gives a null value, and its type is then null too.
		return new ValueInfo(value, value == null ? null : value.type(), flags, expression);
	}

	private static boolean isSubclass(ReferenceType type, String name) {
		// Walks the superclass chain starting at the type itself, comparing fully qualified names;
		// an interface or array type gives false because only a ClassType starts the walk.
		for (ClassType t = type instanceof ClassType ? (ClassType) type : null; t != null; t = t.superclass()) {
			if (t.name().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private IllegalArgumentException error(String message) {
		// For example, "a + " fails in primary with "Operand expected at 4 in: a + ", because the
		// cursor has passed the trailing space.
		return new IllegalArgumentException(message + " at " + pos + " in: " + text);
	}

	/** An evaluator node's failure: the exception it threw in the program, else an error. */
	private InvocationException failure(EvaluationException e) {
		// A node error with no thrown object is thrown at once as a parse-style error; one with a
		// thrown object becomes an InvocationException, so that evaluate turns it into a thrown
		// value.
		if (e.getThrown() == null) {
			throw error(e.getMessage());
		}
		return new InvocationException(e.getThrown().reference);
	}

	/** Evaluates a node in this evaluation's context. */
	private Value run(LazyResolver node) throws InvocationException {
		try {
			// The node is resolved first and then read, and its errors are handled by failure.
			return node.getResolved().getValue();
		} catch (EvaluationException e) {
			throw failure(e);
		}
	}

	private Position position(int start) {
		Position p = new Position();
		// start and column both take the token's start offset and end takes the cursor, so this
		// must be called after the token has been read.
		p.start = p.column = start;
		p.end = pos;
		return p;
	}

	/** A literal: the constant the node holds. */
	private Value constant(int start, Value value) throws InvocationException {
		// The value is wrapped by the context before the node gets it, and the result comes back
		// through run like any other node's.
		return run(new ConstantExpression(context.wrap(value), position(start), true));
	}

	/** Assigns the value of the expression that follows, where assignments are allowed. */
	private Value assign(NameExpression name, ObjectReference holder, Field field) throws InvocationException {
		// Runs after '=' was taken. holder and field are used only when name is null, which is a
		// member assignment; holder is null for a static field reached through a type.
		if (!allowAssignments) {
			throw error("Assignments are not allowed here");
		}
		simple = false;
		try {
			// The target is resolved before the right side is parsed. Because the right side is a
			// full expression, x = y = 1 assigns y first and then x, from right to left.
			ValueSetter setter = name != null ? name.resolve(false) : NameExpression.fieldSetter(context, holder, field);
			Object value = expression();
			if (value instanceof TypeName) {
				throw error("A type is not a value");
			}
			setter.assign((Value) value);
			return (Value) value;
		} catch (EvaluationException e) {
			throw failure(e);
		}
	}

	// ---- lexer

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	/**
	 * Skips spaces, then advances past op only if it matches at the cursor.
	 */
	private boolean take(String op) {
		skipSpaces();
		if (text.startsWith(op, pos)) {
			// keep "&&" from matching "&" and "<=" from "<", etc.
			int end = pos + op.length();
			// For example, take("=") on "==" fails, so "a == b" is not read as an assignment to a.
			// take("!") on "!=" fails as well, while take("<") on "<-1" succeeds because '-' is
			// not in the set.
			if (op.length() == 1 && end < text.length() && "=&|<>".indexOf(text.charAt(end)) >= 0
					&& "=<>!&|".indexOf(op.charAt(0)) >= 0) {
				return false;
			}
			pos = end;
			return true;
		}
		return false;
	}

	/** Passes over an operand that is not evaluated (short circuit), up to a top-level stop or the end. */
	private void skipOperand(String... stops) {
		// Moves past the operand without evaluating it, so calls inside it never run. It tracks
		// bracket depth and passes over quoted literals. For "true || f(1, 2) && x", the comma is
		// inside f's parentheses, so the cursor goes to the end.
		int depth = 0;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			// Closing brackets and separators at depth zero belong to an enclosing construct, so
			// the cursor stops before them.
			if (depth == 0 && (c == ')' || c == ']' || c == ',' || c == '?' || c == ':')) {
				return;
			}
			for (String stop : stops) {
				if (depth == 0 && text.startsWith(stop, pos)) {
					return;
				}
			}
			if (c == '"' || c == '\'') {
				for (pos++; pos < text.length() && text.charAt(pos) != c; pos++) {
					// An escaped character is passed over as well, so \" inside a string does not
					// end it.
					if (text.charAt(pos) == '\\') {
						pos++;
					}
				}
			} else if (c == '(' || c == '[') {
				depth++;
			} else if (c == ')' || c == ']') {
				depth--;
			}
			pos++;
		}
	}

	private String identifier() {
		skipSpaces();
		int start = pos;
		// With no identifier start at the cursor, null is returned and only the spaces have been
		// consumed.
		if (pos < text.length() && Character.isJavaIdentifierStart(text.charAt(pos))) {
			pos++;
			while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos))) {
				pos++;
			}
			return text.substring(start, pos);
		}
		return null;
	}

	// ---- grammar

	private Object expression() throws InvocationException {
		Object left = and();
		while (take("||")) {
			simple = false;
			boolean l = toBoolean(left);
			if (l) {
				skipOperand("||");
			}
			// Java's || calls and() only when l is false. When l is true, the operand was already
			// passed by skipOperand, and the result is true.
			left = vm.mirrorOf(l || toBoolean(and()));
		}
		return left;
	}

	private Object and() throws InvocationException {
		Object left = equality();
		while (take("&&")) {
			simple = false;
			boolean l = toBoolean(left);
			if (!l) {
				// Stopping at || as well lets the loop in expression go on, so "false && f() ||
				// true" skips f() and gives true.
				skipOperand("&&", "||");
			}
			left = vm.mirrorOf(l && toBoolean(equality()));
		}
		return left;
	}

	private Object equality() throws InvocationException {
		Object left = relational();
		while (true) {
			boolean eq = take("==");
			if (!eq && !take("!=")) {
				return left;
			}
			simple = false;
			Object right = relational();
			boolean same;
			// Two primitives compare by numeric value, so 1 == 1.0 is true. Anything else uses the
			// mirrors' equals, which for ObjectReferences means the same object in the VM, as
			// Java's == does.
			if (left instanceof PrimitiveValue && right instanceof PrimitiveValue) {
				same = compare(left, right) == 0;
			} else {
				same = left == null ? right == null : left.equals(right);
			}
			// For !=, eq is false, so the result is true exactly when the two sides are not the
			// same.
			left = vm.mirrorOf(eq == same);
		}
	}

	private Object relational() throws InvocationException {
		Object left = additive();
		while (true) {
			String op = take("<=") ? "<=" : take(">=") ? ">=" : take("<") ? "<" : take(">") ? ">" : null;
			if (op == null) {
				return left;
			}
			simple = false;
			// Both sides must be primitives for compare; for example, 3 < 2.5 compares the two as
			// doubles and gives false.
			int c = compare(left, additive());
			boolean r = op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
			left = vm.mirrorOf(r);
		}
	}

	private Object additive() throws InvocationException {
		Object left = multiplicative();
		while (true) {
			char op = take("+") ? '+' : take("-") ? '-' : 0;
			if (op == 0) {
				return left;
			}
			simple = false;
			Object right = multiplicative();
			// A string on either side makes the + a concatenation. Evaluation goes left to right,
			// so in 1 + 2 + "a" the ints are added first, and "x" + 'y' gives "xy" because a char
			// adds its character.
			if (op == '+' && (left instanceof StringReference || right instanceof StringReference)) {
				left = vm.mirrorOf(textOf(left) + textOf(right));
			} else {
				left = arithmetic(op, left, right);
			}
		}
	}

	private Object multiplicative() throws InvocationException {
		// Each operand of additive is read here, so * binds tighter: in 1 + 2 * 3, the product 6
		// is computed before it is added, giving 7.
		Object left = unary();
		while (true) {
			char op = take("*") ? '*' : take("/") ? '/' : take("%") ? '%' : 0;
			if (op == 0) {
				return left;
			}
			simple = false;
			left = arithmetic(op, left, unary());
		}
	}

	private Object unary() throws InvocationException {
		if (take("!")) {
			simple = false;
			return vm.mirrorOf(!toBoolean(unary()));
		}
		if (take("-")) {
			simple = false;
			// Negation is computed as 0 minus the operand, so -x of a long stays long and -x of a
			// double stays double, following arithmetic's result types.
			return arithmetic('-', vm.mirrorOf(0), unary());
		}
		return postfix();
	}

	private Object postfix() throws InvocationException {
		// After the first operand, this loops over ".name", ".name(...)", ".name = ..." and
		// "[index]" suffixes, each applied to the value so far.
		Object value = primary();
		while (true) {
			if (take(".")) {
				String name = identifier();
				if (name == null) {
					throw error("Name expected");
				}
				if (take("(")) {
					value = call(value, name, arguments());
				} else if (take("=")) {
					// The field is looked up before the right side is evaluated; for a class
					// target, holder is null and field requires the field to be static.
					value = assign(null, value instanceof ObjectReference ? (ObjectReference) value : null, field(value, name));
				} else {
					value = member(value, name);
				}
			} else if (take("[")) {
				Object index = expression();
				if (!take("]")) {
					throw error("']' expected");
				}
				if (!(value instanceof ArrayReference)) {
					throw error("Not an array");
				}
				// The index is read through toLong and narrowed to int, so a char index such as
				// 'a' selects element 97.
				value = ((ArrayReference) value).getValue((int) toLong(index));
			} else {
				return value;
			}
		}
	}

	private List<Value> arguments() throws InvocationException {
		List<Value> args = new ArrayList<>();
		// Runs after '(' was taken. Each argument is a full expression, so a comma nested inside
		// brackets does not separate arguments.
		if (take(")")) {
			return args;
		}
		do {
			Object arg = expression();
			if (arg instanceof TypeName) {
				throw error("A type is not a value");
			}
			args.add((Value) arg);
		} while (take(","));
		if (!take(")")) {
			throw error("')' expected");
		}
		return args;
	}

	private Object primary() throws InvocationException {
		skipSpaces();
		if (pos >= text.length()) {
			throw error("Operand expected");
		}
		char c = text.charAt(pos);
		int start = pos;
		// A parenthesised expression counts as one operand and leaves simple as the inner
		// expression set it.
		if (take("(")) {
			Object inner = expression();
			if (!take(")")) {
				throw error("')' expected");
			}
			return inner;
		}
		if (c == '"') {
			return constant(start, vm.mirrorOf(quoted('"')));
		}
		if (c == '\'') {
			String s = quoted('\'');
			if (s.length() != 1) {
				throw error("Bad character literal");
			}
			return constant(start, vm.mirrorOf(s.charAt(0)));
		}
		// A number may start with a digit or with a dot followed by a digit, as in .5.
		if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
			return number();
		}
		String name = identifier();
		if (name == null) {
			throw error("Unexpected '" + c + "'");
		}
		// These keywords are checked before any name lookup.
		switch (name) {
			case "true": return constant(start, vm.mirrorOf(true));
			case "false": return constant(start, vm.mirrorOf(false));
			case "null": return constant(start, null);
			case "this": return thisObject();
			default: break;
		}
		if (take("(")) {
			// An unqualified call goes to this when the frame has one; in a static frame or with
			// no frame, it becomes a static call on the declaring type.
			Object target = thisObject();
			return call(target != null ? target : new TypeName(declaringType()), name, arguments());
		}
		// The declaring type is passed only when one exists, because declaringType throws when
		// neither contextClass nor the frame provides one.
		NameExpression named = new NameExpression(context, name, contextClass != null || frameContext.getDeclaringType() != null
				? declaringType() : null, contextClass == null, position(start));
		if (take("=")) {
			return assign(named, null, null);
		}
		// A name the node reports as existing gives its value; otherwise the name is read as the
		// start of a class name, so a variable hides a class with the same name.
		if (named.exists()) {
			try {
				return named.value();
			} catch (EvaluationException e) {
				throw failure(e);
			}
		}
		return qualifiedType(name);
	}

	private String quoted(char quote) {
		StringBuilder sb = new StringBuilder();
		pos++;
		while (pos < text.length() && text.charAt(pos) != quote) {
			char ch = text.charAt(pos++);
			if (ch == '\\' && pos < text.length()) {
				char n = text.charAt(pos++);
				switch (n) {
					case 'n': sb.append('\n'); break;
					case 't': sb.append('\t'); break;
					case 'r': sb.append('\r'); break;
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case '0': sb.append('\0'); break;
					case 'u':
						sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
						pos += 4;
						break;
					default: sb.append(n); break;
				}
			} else {
				sb.append(ch);
			}
		}
		// The loop ended at the end of the text rather than at the closing quote.
		if (pos >= text.length()) {
			throw error("Unclosed literal");
		}
		pos++;
		return sb.toString();
	}

	private Value number() throws InvocationException {
		int start = pos;
		boolean hex = text.startsWith("0x", pos) || text.startsWith("0X", pos);
		if (hex) {
			pos += 2;
		}
		// Letters, digits, dots and underscores are consumed, plus a sign right after e or E
		// outside hex, so "1e-3" is read whole as one literal.
		while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.'
				|| text.charAt(pos) == '_' || (!hex && (text.charAt(pos) == '+' || text.charAt(pos) == '-')
						&& (text.charAt(pos - 1) == 'e' || text.charAt(pos - 1) == 'E')))) {
			pos++;
		}
		String lit = text.substring(start, pos).replace("_", "");
		char last = Character.toLowerCase(lit.charAt(lit.length() - 1));
		try {
			// Hex is handled first so that a trailing hex digit F or D is not taken as a suffix:
			// 0x1F is int 31, 0x1FL is long 31, and 0xFFFFFFFF is int -1 because the parse is
			// unsigned.
			if (hex) {
				if (last == 'l') {
					return constant(start, vm.mirrorOf(Long.parseUnsignedLong(lit.substring(2, lit.length() - 1), 16)));
				}
				return vm.mirrorOf(Integer.parseUnsignedInt(lit.substring(2), 16));
			}
			if (last == 'l') {
				return constant(start, vm.mirrorOf(Long.parseLong(lit.substring(0, lit.length() - 1))));
			}
			if (last == 'f') {
				return vm.mirrorOf(Float.parseFloat(lit));
			}
			// A d suffix, a dot or an exponent makes a double, so "1e5" is 100000.0, while "1_000"
			// loses its underscores and becomes int 1000.
			if (last == 'd' || lit.contains(".") || lit.contains("e") || lit.contains("E")) {
				return constant(start, vm.mirrorOf(Double.parseDouble(lit)));
			}
			return vm.mirrorOf(Integer.parseInt(lit));
		} catch (NumberFormatException e) {
			// Text such as "12abc" is scanned as one literal and fails here.
			throw error("Bad number " + lit);
		}
	}

	// ---- names

	private StackFrame frame() {
		return frameContext == null ? null : frameContext.getStackFrame();
	}

	private ThreadReference thread() {
		// frameContext must not be null for calls, which need a thread.
		return frameContext.getThread();
	}

	private ObjectReference thisObject() {
		StackFrame f = frame();
		// Null when there is no frame or the frame is static.
		return f == null ? null : f.thisObject();
	}

	private ReferenceType declaringType() {
		// A given contextClass takes precedence over the frame's declaring type.
		if (contextClass != null) {
			return contextClass.reflectedType();
		}
		ReferenceType t = frameContext == null ? null : frameContext.getDeclaringType();
		if (t == null) {
			throw error("No class to look names up in");
		}
		return t;
	}

	/** Reads a name as the start of a (qualified) class name: java.util.List, Map.Entry, ... */
	private Object qualifiedType(String first) {
		// The name read so far is tried as a full class name, then its first part as a simple
		// name; on failure, ".next" is appended and the lookup repeats. For example,
		// java.util.List is found on the third try, while Thread.State finds Thread at once and
		// leaves ".State" to postfix.
		String qualified = first;
		while (true) {
			ReferenceType t = findClass(qualified);
			if (t == null && type(first) != null) {
				t = type(first);
			}
			if (t != null) {
				return new TypeName(t);
			}
			int save = pos;
			if (!take(".")) {
				break;
			}
			String next = identifier();
			if (next == null) {
				// Without a name after the dot, the cursor goes back before it, and the error
				// reports that position.
				pos = save;
				break;
			}
			qualified = qualified + "." + next;
		}
		throw error("Unknown name " + first);
	}

	/** A class of the declaring type's package or java.lang named by a simple name. */
	private ReferenceType type(String simpleName) {
		ReferenceType context = frameContext == null && contextClass == null ? null : declaringType();
		if (context != null) {
			// The package is the prefix up to and including the last dot, for example "a.b." for
			// a.b.C, so a.b.Name and then the nested a.b.C$Name are tried before java.lang.Name.
			String pkg = context.name().contains(".") ? context.name().substring(0, context.name().lastIndexOf('.') + 1) : "";
			ReferenceType t = findClass(pkg + simpleName);
			if (t != null) {
				return t;
			}
			t = findClass(context.name() + "$" + simpleName);
			if (t != null) {
				return t;
			}
		}
		return findClass("java.lang." + simpleName);
	}

	private ReferenceType findClass(String name) {
		Type type = context.findType(name);
		// Only dotted names are loaded, and a failed load gives null instead of an error, so the
		// caller can go on to another candidate.
		if (type == null && loadClasses && name.contains(".")) {
			try {
				context.loadClass(name);
			} catch (EvaluationException e) {
				return null;
			}
			type = context.findType(name);
		}
		return type instanceof ReferenceType ? (ReferenceType) type : null;
	}

	/** The field a member assignment sets: a static one of a type, else one of the object. */
	private Field field(Object target, String name) {
		ReferenceType type = target instanceof TypeName ? ((TypeName) target).type
				: target instanceof ObjectReference ? ((ObjectReference) target).referenceType() : null;
		Field field = type == null ? null : type.fieldByName(name);
		// Through a class, only a static field can be assigned; an instance field named through
		// its class is reported as having no field to assign.
		if (field == null || (target instanceof TypeName && !field.isStatic())) {
			throw error("No field " + name + " to assign");
		}
		return field;
	}

	private Object member(Object target, String name) {
		// A static field is preferred over a nested class with the same name; the nested class is
		// looked up as Outer$Name.
		if (target instanceof TypeName) {
			ReferenceType type = ((TypeName) target).type;
			Field field = type.fieldByName(name);
			if (field != null && field.isStatic()) {
				return type.getValue(field);
			}
			ReferenceType nested = findClass(type.name() + "$" + name);
			if (nested != null) {
				return new TypeName(nested);
			}
			throw error("No static member " + name + " in " + type.name());
		}
		// On an array, only length is a member.
		if (target instanceof ArrayReference && name.equals("length")) {
			return vm.mirrorOf(((ArrayReference) target).length());
		}
		if (!(target instanceof ObjectReference)) {
			throw error(target == null ? "Null has no member " + name : "Not an object: " + target);
		}
		ObjectReference object = (ObjectReference) target;
		Field field = object.referenceType().fieldByName(name);
		if (field == null) {
			throw error("No field " + name + " in " + object.referenceType().name());
		}
		return object.getValue(field);
	}

	private Value call(Object target, String name, List<Value> args) throws InvocationException {
		ReferenceType type;
		if (target instanceof TypeName) {
			type = ((TypeName) target).type;
		} else if (target instanceof ObjectReference) {
			type = ((ObjectReference) target).referenceType();
		} else {
			throw error(target == null ? "Null has no method " + name : "Not an object: " + target);
		}
		// the most specific method that the arguments are passed to, as Java chooses, else the first of that arity
		Method method = null;
		boolean fits = false;
		for (Method m : type.methodsByName(name)) {
			// Through a class, only static methods are candidates; through an object, both
			// instance and static methods of the right arity are.
			if (m.argumentTypeNames().size() == args.size() && (target instanceof ObjectReference || m.isStatic())) {
				boolean applies = applies(m, args);
				// With f(Object) and f(String) and a String argument, both apply. String converts
				// to Object but not the other way, so f(String) wins whichever of the two is
				// listed first.
				if (method == null || applies && (!fits || isNarrower(m, method, args) && !isNarrower(method, m, args))) {
					method = m;
					fits = applies;
				}
			}
		}
		if (method == null) {
			throw error("No method " + name + " with " + args.size() + " arguments in " + type.name());
		}
		if (session != null) {
			// A non-null reason from the session stops the call before the thread is touched.
			String reason = session.getCannotInvokeReason(thread());
			if (reason != null) {
				throw error(reason);
			}
		}
		// The state from prepareInvoke is handed back in finally even when the call throws; with a
		// null state, no finish call is made.
		Object state = session == null ? null : session.prepareInvoke(threadDescription, thread());
		try {
			if (target instanceof ObjectReference) {
				// INVOKE_SINGLE_THREADED resumes only this thread for the call, and the other
				// threads stay suspended.
				return ((ObjectReference) target).invokeMethod(thread(), method, args, ObjectReference.INVOKE_SINGLE_THREADED);
			}
			if (type instanceof ClassType) {
				return ((ClassType) type).invokeMethod(thread(), method, args, ClassType.INVOKE_SINGLE_THREADED);
			}
			return ((com.sun.jdi.InterfaceType) type).invokeMethod(thread(), method, args, ClassType.INVOKE_SINGLE_THREADED);
		} catch (InvocationException e) {
			// A throw in the program is passed on unchanged so that evaluate can turn it into a
			// thrown value; any other failure becomes an IllegalStateException.
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot call " + name + ": " + e, e);
		} finally {
			if (state != null) {
				session.finishInvoke(thread(), state);
			}
		}
	}

	/**
	 * Listed in widening order, so a later index is a wider number type, except for char.
	 */
	private static final List<String> NUMBERS = List.of("byte", "short", "char", "int", "long", "float", "double");

	/** Whether a value of the type from is passed as the type named to: the same type, a wider number, or a supertype. */
	private static boolean converts(Type from, String to) {
		int f = NUMBERS.indexOf(from.name()), t = NUMBERS.indexOf(to);
		// For example, int to long gives 3 to 4 and passes, long to float passes, and byte or
		// short to char is refused.
		if (from.name().equals(to) || f >= 0 && t > f && !to.equals("char")) {
			return true;
		}
		// Reference types pass to Object, to any superclass, or to an interface the class
		// implements as allInterfaces reports it; an interface or array type otherwise passes only
		// to its own name.
		return from instanceof ReferenceType r && (to.equals("java.lang.Object") || isSubclass(r, to)
				|| r instanceof ClassType c && c.allInterfaces().stream().anyMatch(i -> i.name().equals(to)));
	}

	/** Whether each argument is passed to the method's parameter (a null one to any but a primitive). */
	private static boolean applies(Method m, List<Value> args) {
		List<String> names = m.argumentTypeNames();
		for (int i = 0; i < args.size(); i++) {
			Value a = args.get(i);
			// A null argument fits any parameter except a primitive one.
			if (a == null ? NUMBERS.contains(names.get(i)) || names.get(i).equals("boolean") : !converts(a.type(), names.get(i))) {
				return false;
			}
		}
		return true;
	}

	/** Whether each parameter of m is passed to the one of n, where the argument is not null (its type is not known). */
	private static boolean isNarrower(Method m, Method n, List<Value> args) {
		try {
			for (int i = 0; i < args.size(); i++) {
				// A null argument has no type to tell two methods apart, so its position is
				// ignored; a parameter type that is not loaded makes m count as not narrower.
				if (args.get(i) != null && !converts(m.argumentTypes().get(i), n.argumentTypeNames().get(i))) {
					return false;
				}
			}
			return true;
		} catch (ClassNotLoadedException e) {
			return false;
		}
	}

	// ---- values

	private boolean toBoolean(Object v) {
		if (!(v instanceof BooleanValue)) {
			throw error("Not a boolean: " + v);
		}
		return ((BooleanValue) v).value();
	}

	private long toLong(Object v) {
		// A char counts as a number here, while a boolean does not.
		if (!(v instanceof PrimitiveValue) || v instanceof BooleanValue) {
			throw error("Not a number: " + v);
		}
		return ((PrimitiveValue) v).longValue();
	}

	private static boolean isFloating(Object v) {
		return v instanceof DoubleValue || v instanceof FloatValue;
	}

	private int compare(Object a, Object b) {
		if (!(a instanceof PrimitiveValue) || !(b instanceof PrimitiveValue)) {
			throw error("Not numbers: " + a + ", " + b);
		}
		if (a instanceof BooleanValue || b instanceof BooleanValue) {
			// Booleans order false before true.
			return Boolean.compare(((PrimitiveValue) a).booleanValue(), ((PrimitiveValue) b).booleanValue());
		}
		if (isFloating(a) || isFloating(b)) {
			return Double.compare(((PrimitiveValue) a).doubleValue(), ((PrimitiveValue) b).doubleValue());
		}
		// Integral values, including chars, compare as longs; for example, 'a' < 98 compares 97
		// with 98.
		return Long.compare(((PrimitiveValue) a).longValue(), ((PrimitiveValue) b).longValue());
	}

	private Value arithmetic(char op, Object a, Object b) {
		if (!(a instanceof PrimitiveValue) || !(b instanceof PrimitiveValue)
				|| a instanceof BooleanValue || b instanceof BooleanValue) {
			throw error("Bad operands for " + op);
		}
		PrimitiveValue x = (PrimitiveValue) a, y = (PrimitiveValue) b;
		// The result is double if either side is double, float if either is float and neither is
		// double, long if either is long, and int otherwise, so byte plus byte gives int as in
		// Java.
		if (a instanceof DoubleValue || b instanceof DoubleValue || a instanceof FloatValue || b instanceof FloatValue) {
			double l = x.doubleValue(), r = y.doubleValue();
			double d = op == '+' ? l + r : op == '-' ? l - r : op == '*' ? l * r : op == '/' ? l / r : l % r;
			boolean isFloat = !(a instanceof DoubleValue) && !(b instanceof DoubleValue);
			return isFloat ? vm.mirrorOf((float) d) : vm.mirrorOf(d);
		}
		long l = x.longValue(), r = y.longValue();
		// Only integral division checks for zero; floating division by zero follows IEEE and gives
		// an infinity or NaN.
		if ((op == '/' || op == '%') && r == 0) {
			throw error("Division by zero");
		}
		long v = op == '+' ? l + r : op == '-' ? l - r : op == '*' ? l * r : op == '/' ? l / r : l % r;
		if (a instanceof LongValue || b instanceof LongValue) {
			return vm.mirrorOf(v);
		}
		// The sum is computed in long and narrowed, so 2147483647 + 1 wraps to -2147483648, just
		// as int arithmetic does in Java.
		return vm.mirrorOf((int) v);
	}

	/** The text string concatenation gives for a value: toString() of objects is called in the program. */
	private String textOf(Object v) throws InvocationException {
		if (v == null) {
			return "null";
		}
		if (v instanceof StringReference) {
			return ((StringReference) v).value();
		}
		if (v instanceof CharValue) {
			return String.valueOf(((CharValue) v).value());
		}
		if (v instanceof IntegerValue || v instanceof PrimitiveValue) {
			return v.toString();
		}
		if (v instanceof TypeName) {
			throw error("A type is not a value");
		}
		// toString runs in the program like any other call, so it resumes the thread and can throw
		// there; a null result becomes "null".
		Value s = call(v, "toString", new ArrayList<>());
		return s instanceof StringReference ? ((StringReference) s).value() : String.valueOf(s);
	}
}
