/*
 * Wraps a Java long for evaluation, with its type taken from a fixed name lookup. Conversions to
 * the other numeric wrappers use Java casts, asLong returns this same object, and applySign
 * mutates the stored value in place.
 */
package unnamed;

import com.sun.jdi.Value;

public class LongValue extends NumericValue
{
	long value;
	final EvalContext evalContext;

	public LongValue(EvalContext evalContext, long value)
	{
		super(evalContext, evalContext.findType(T));
		this.evalContext = evalContext;
		this.value = value;
	}

	@Override public ByteValue asByte()
	{
		return new ByteValue(this.evalContext, (byte) this.value);
	}

	@Override public CharValue asChar()
	{
		return new CharValue(this.evalContext, (char) this.value);
	}

	@Override public DoubleValue asDouble()
	{
		// Widening to double rounds above 2^53: 9007199254740993 becomes 9007199254740992.
		return new DoubleValue(this.evalContext, this.value);
	}

	@Override public FloatValue asFloat()
	{
		return new FloatValue(this.evalContext, this.value);
	}

	@Override public IntValue asInt()
	{
		// Keeps the low 32 bits, so 4294967297 becomes 1.
		return new IntValue(this.evalContext, (int) this.value);
	}

	@Override public LongValue asLong()
	{
		return this;
	}

	@Override public ShortValue asShort()
	{
		return new ShortValue(this.evalContext, (short) this.value);
	}

	@Override public String typeName()
	{
		return "";
	}

	@Override public Value toMirror()
	{
		// Creates a JDI LongValue in the target VM from the current value.
		return this.evalContext.virtualMachine.mirrorOf(this.value);
	}

	@Override
	public void applySign(char sign)
	{
		// Negating Long.MIN_VALUE overflows back to itself. '~' gives -x-1, so 7 becomes -8. Other
		// chars do nothing.
		if (sign == '-')
		{
			this.value = -this.value;
		}
		else if (sign == '~')
		{
			this.value = ~this.value;
		}
	}

	@Override
	public String toText()
	{
		return Long.valueOf(this.value).toString();
	}

	@Override
	public String toString()
	{
		return String.valueOf(this.value);
	}

	private static final String T = decodeString(46, toXorChars(""));

	private static char[] toXorChars(String s)
	{
		final char data[] = s.toCharArray();
		if (data.length < 2)
		{
			data[0] = (char) (data[0] ^ 0x6C);
		}
		return data;
	}

	// Reverses the XOR encoding of string constants
	private static String decodeString(final int seed, char[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0: key = 50;
					break;
				case 1: key = 25;
					break;
				case 2: key = 5;
					break;
				case 3: key = 11;
					break;
				case 4: key = 26;
					break;
				case 5: key = 54;
					break;
				default: key = 108;
					break;
			}
			data[i] = (char) (data[i] ^ (seed ^ key));
		}
		return new String(data).intern();
	}
}
