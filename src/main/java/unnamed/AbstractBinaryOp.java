/*
 * Evaluates one binary operator of an expression on debugger values. resolve unboxes both operands
 * and then works by the label. A + with a non-numeric operand concatenates text, == and != compare
 * numerically or with equals, and boolean operands take &, | and ^. The ordering tests compare as
 * long or as double. Everything else is computed in the result type from getType, which is worked
 * out from the operand types by the subclass's resolveType and then cached.
 */
package unnamed;

import com.sun.jdi.Type;

/**
 * A binary operator of the expression evaluator (arithmetic, bitwise, shift, comparison,
 * string concatenation). Subclasses say which type the operation yields; the operation itself
 * is carried out on the unboxed operands in that type, as Java's binary numeric promotion does.
 */
public abstract class AbstractBinaryOp extends BinaryCondition
{
	final EvalContext evalContext;

	protected AbstractBinaryOp(EvalContext evalContext, LazyResolver left, Type presetType, LazyResolver right,
			String label, Position position, boolean inverted)
	{
		super(left, right, label, position, inverted);
		this.evalContext = evalContext;
		// A null presetType leaves the type to be resolved on the first getType call.
		setType(presetType);
	}

	/** The preset type, else the one {@link #resolveType} gives once the subclass is built. */
	@Override
	public Type getType()
	{
		Type type = super.getType();
		if (type == null)
		{
			// Cached by setType only when not null; a null result makes the next call resolve
			// again.
			type = resolveType(this.left.getType(), this.right.getType());
			setType(type);
		}
		return type;
	}

	/** The type of the operation's result, from the types of its operands. */
	public abstract Type resolveType(Type left, Type right);

	@Override
	public ValueWrapper resolve() throws EvaluationException
	{
		ValueWrapper l = this.evalContext.unbox(this.left.getResolved());
		ValueWrapper r = this.evalContext.unbox(this.right.getResolved());
		String op = this.label;
		// A + where either operand is not a PrimitiveValue joins both texts into a string mirrored
		// in the target VM.
		if (op.equals("+") && !(isNumeric(l) && isNumeric(r)))
		{
			return new ArrayResult(this.evalContext, this.evalContext.vm.mirrorOf(l.toText() + r.toText()));
		}
		if (op.equals("==") || op.equals("!="))
		{
			// Integral pairs compare as long, so 9007199254740993 and 9007199254740992 differ,
			// although both give the same double; a float or double operand makes both compare as
			// double.
			boolean same = isNumeric(l) && isNumeric(r)
					? (bothIntegral(l, r) ? asLong(l) == asLong(r) : asDouble(l) == asDouble(r)) : l.equals(r);
			// Comparing against op.equals("==") gives the equality result for == and its opposite
			// for !=.
			return new BooleanValue(this.evalContext, op.equals("==") == same);
		}
		if (l instanceof BooleanValue && r instanceof BooleanValue)
		{
			boolean a = ((BooleanValue) l).value, b = ((BooleanValue) r).value;
			switch (op)
			{
				case "&": return new BooleanValue(this.evalContext, a & b);
				case "|": return new BooleanValue(this.evalContext, a | b);
				case "^": return new BooleanValue(this.evalContext, a ^ b);
				default: throw new EvaluationException(this.evalContext, "Bad operand types for " + op);
			}
		}
		if (!isNumeric(l) || !isNumeric(r))
		{
			throw new EvaluationException(this.evalContext, "Bad operand types for " + op);
		}
		switch (op)
		{
			case "<": return new BooleanValue(this.evalContext, bothIntegral(l, r) ? asLong(l) < asLong(r) : asDouble(l) < asDouble(r));
			case ">": return new BooleanValue(this.evalContext, bothIntegral(l, r) ? asLong(l) > asLong(r) : asDouble(l) > asDouble(r));
			case "<=": return new BooleanValue(this.evalContext, bothIntegral(l, r) ? asLong(l) <= asLong(r) : asDouble(l) <= asDouble(r));
			case ">=": return new BooleanValue(this.evalContext, bothIntegral(l, r) ? asLong(l) >= asLong(r) : asDouble(l) >= asDouble(r));
			default: break;
		}
		// With no type the result falls back to int.
		String resultType = getType() == null ? "int" : getType().name();
		switch (resultType)
		{
			case "double": return new DoubleValue(this.evalContext, floating(op, asDouble(l), asDouble(r)));
			case "float": return new FloatValue(this.evalContext, (float) floating(op, asDouble(l), asDouble(r)));
			case "long": return new LongValue(this.evalContext, integral(op, asLong(l), asLong(r), 64));
			// Any type other than double, float or long is computed in 32 bits and narrowed to
			// int.
			default: return new IntValue(this.evalContext, (int) integral(op, asLong(l), asLong(r), 32));
		}
	}

	private static boolean isNumeric(ValueWrapper v)
	{
		return v instanceof PrimitiveValue;
	}

	private static boolean bothIntegral(ValueWrapper l, ValueWrapper r)
	{
		return isNumeric(l) && isNumeric(r)
				&& !(l instanceof DoubleValue || l instanceof FloatValue)
				&& !(r instanceof DoubleValue || r instanceof FloatValue);
	}

	private static double asDouble(ValueWrapper v)
	{
		return ((PrimitiveValue) v).asDouble().value;
	}

	private static long asLong(ValueWrapper v)
	{
		return ((PrimitiveValue) v).asLong().value;
	}

	private double floating(String op, double a, double b) throws EvaluationException
	{
		switch (op)
		{
			case "+": return a + b;
			case "-": return a - b;
			case "*": return a * b;
			case "/": return a / b;
			case "%": return a % b;
			default: throw new EvaluationException(this.evalContext, "Bad operand types for " + op);
		}
	}

	private long integral(String op, long a, long b, int bits) throws EvaluationException
	{
		// Integer division or remainder by zero is reported before the switch runs; the floating
		// path has no such check and yields Infinity or NaN.
		if ((op.equals("/") || op.equals("%")) && b == 0)
		{
			throw new EvaluationException(this.evalContext, "/ by zero");
		}
		// The shift distance keeps its low 5 or 6 bits; for an int, 1 << 33 shifts by 33 & 31 = 1
		// and gives 2.
		int shift = (int) b & (bits - 1);
		long r;
		switch (op)
		{
			case "+": r = a + b; break;
			case "-": r = a - b; break;
			case "*": r = a * b; break;
			case "/": r = a / b; break;
			case "%": r = a % b; break;
			case "&": r = a & b; break;
			case "|": r = a | b; break;
			case "^": r = a ^ b; break;
			case "<<": r = a << shift; break;
			// For an int, a is narrowed first, so >> copies bit 31 and >>> fills from bit 31; for
			// example, -8 >>> 1 gives 2147483644.
			case ">>": r = bits == 32 ? (int) a >> shift : a >> shift; break;
			case ">>>": r = bits == 32 ? (int) a >>> shift : a >>> shift; break;
			default: throw new EvaluationException(this.evalContext, "Bad operand types for " + op);
		}
		// Narrowing wraps int overflow: 2147483647 + 1 gives -2147483648.
		return bits == 32 ? (int) r : r;
	}
}
