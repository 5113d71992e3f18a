package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import solsavo.BigDec;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiIsFinalException;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class NativeValue implements Value
{
	private final TypeRef3 handle;
	private String valueString;
	private PlaceholderType type;
	private PlaceholderType arrayElementType;

	public NativeValue(TypeRef3 handle)
	{
		this.handle = handle;
	}

	@Override
	public void disableCollection()
	{
	}

	@Override
	public void enableCollection()
	{
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof NativeValue))
			return false;
		NativeValue ref = (NativeValue)other;
		return ref.hashCode() == this.hashCode() && (ref == this || ref.handle == this.handle || ref.handle.equals(this.handle));
	}

	@Override
	public Type getArrayComponentType(DebugContext ctx) throws ValueIsNotAnArrayException
	{
		if (arrayElementType != null)
			return arrayElementType;
		Type type = this.getType(ctx);
		if (!type.isArray(ctx))
			throw new ValueIsNotAnArrayException(strings[33]+type+strings[36]);
		try {
			arrayElementType = (PlaceholderType)type.getArrayElementType(ctx);
		} catch (NotArrayTypeException e) {
			throw new InternalError(strings[27]);
		}
		return arrayElementType;
	}

	@Override
	public Value getArrayElement(DebugContext ctx, int index) throws ValueIsNotAnArrayException
	{
		throw new ValueIsNotAnArrayException(strings[5]+ handle.getTypeName()+strings[10]);
	}

	@Override
	public List<Value> getArrayElements(DebugContext ctx) throws ValueIsNotAnArrayException
	{
		int length = getArrayLength(ctx);
		try {
			return getArrayElements(ctx, 0, length);
		} catch (IndexOutOfBoundsException e) {
			throw new ValueIsNotAnArrayException(strings[30]);
		}
	}

	@Override
	public List<Value> getArrayElements(DebugContext ctx, int start, int length) throws ValueIsNotAnArrayException
	{
		List<SymbolInfo> children = ((DebugSession)ctx).getArrayElements(handle.getOwner(), start, length);
		List<Value> ret = new ArrayList<>();
		for (SymbolInfo child : children)
			ret.add(new NativeValue(new TypeRef3(child, child.getTimestamp(), child.getOwner())));
		return ret;
	}

	@Override
	public int getArrayLength(DebugContext ctx) throws ValueIsNotAnArrayException
	{
		return ((DebugSession)ctx).getArrayLength(handle.getOwner());
	}

	private long uniqueID;

	@Override
	public StringWrapper getDescription(String title, Type fileType, String ref)
	{
		StringBuilder sb = new StringBuilder();
		if (title != null)
			sb.append(strings[42])
					.append(FileNames.escapeSpecialChars(title))
					.append(strings[8]);
		sb.append(handle.getOwner().describe());
		return new StringWrapper(sb.toString());
	}

	@Override
	public Color getColor(DebugContext ctx)
	{
		return null;
	}

	@Override
	public Value getFieldValue(DebugContext ctx, Field field) throws ValueIsNotAnObjectException
	{
		if (handle == null)
			throw new ValueIsNotAnObjectException(strings[28]);
		return new NativeValue(null);
	}

	@Override
	public Value getFieldValue(DebugContext ctx, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException
	{
		if (handle == null)
			throw new ValueIsNotAnObjectException(strings[2]);
		return new NativeValue(null);
	}

	public TypeRef3 getHandle()
	{
		return handle;
	}

	@Override
	public Method getMethod(DebugContext ctx, String className, String methodName, String[] argTypes) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException
	{
		throw new JgrdiNoSuchMethodException(strings[17]);
	}

	@Override
	public Method getMethod(DebugContext ctx, String name) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException
	{
		throw new JgrdiNoSuchMethodException(strings[37]);
	}

	@Override
	public Object getNativeValue()
	{
		return handle;
	}

	@Override
	public Type getType(DebugContext ctx)
	{
		return resolveType();
	}

	@Override
	public long getUniqueID()
	{
		return 0;
	}

	@Override
	public String getValueString()
	{
		if (valueString != null)
			return valueString;
		valueString = strings[7];
		return valueString;
	}

	@Override
	public int hashCode()
	{
		if (handle == null)
			return 0;
		return handle.hashCode();
	}

	@Override
	public Value invokeMethod(DebugContext ctx, Method method, Value[] args) throws ViewerException
	{
		throw new ValueIsNotAnObjectException(strings[39]);
	}

	@Override
	public boolean isArray(DebugContext ctx)
	{
		return ((DebugSession)ctx).isArray(handle.getOwner());
	}

	@Override
	public boolean isInstanceOf(DebugContext ctx, String className)
	{
		return ((DebugSession)ctx).isInstanceOf(handle, className);
	}

	@Override
	public boolean isNull(DebugContext ctx)
	{
		return resolveType().getName(ctx).equals(strings[9]);
	}

	@Override
	public boolean isObject()
	{
		return true;
	}

	@Override
	public boolean isPrimitive()
	{
		return false;
	}

	@Override
	public boolean isSame(Value o)
	{
		if (o == null)
			return false;
		else if (handle == null)
			return ((NativeValue)o).handle == null;
		else
			return handle.isSameAs(((NativeValue)o).handle);
	}

	@Override
	public boolean isSameNaN(Value o)
	{
		TypeRef3 oHandle = ((NativeValue)o).handle;
		if (handle == null)
			return oHandle == null;
		else
			return oHandle != null && handle.isSameAs(oHandle);
	}

	@Override
	public void setFieldValue(DebugContext ctx, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException
	{
		throw new ValueIsNotAnObjectException(strings[23]);
	}

	@Override
	public void setFieldValue(DebugContext ctx, String name, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException
	{
		throw new ValueIsNotAnObjectException(strings[32]);
	}

	@Override
	public boolean toBoolean(DebugContext ctx) throws NoConversionException
	{
		throw new NoConversionException(strings[40]+handle.getTypeName()+strings[4]);
	}

	@Override
	public byte toByte(DebugContext ctx) throws NoConversionException
	{
		BigInteger res = toBigInt(ctx);
		try {
			return res.byteValueExact();
		} catch (ArithmeticException e) {
			throw new NoConversionException(strings[15]);
		}
	}

	@Override
	public char toChar(DebugContext ctx) throws NoConversionException
	{
		BigInteger res = toBigInt(ctx);
		int intRes;
		try {
			intRes = res.intValueExact();
			if ((intRes&0xffff0000) != 0)
				throw new NoConversionException(strings[12]+res+strings[24]);
		} catch (ArithmeticException e) {
			throw new NoConversionException(strings[12]+res+strings[16]);
		}
		return (char)intRes;
	}

	@Override
	public double toDouble(DebugContext ctx) throws NoConversionException
	{
		if (handle == null)
			throw new NoConversionException(strings[2]);
		String name = resolveType().getName(ctx);
		if (strings[35].equals(name)) {
			String val = ((DebugSession)ctx).valueToString(handle, 100);
			if (val.equals(strings[18]))
				return Double.POSITIVE_INFINITY;
			if (val.equals(strings[0]))
				return Double.NEGATIVE_INFINITY;
			if (val.equals(strings[6]))
				return Double.NaN;
			try {
				return Double.parseDouble(val);
			} catch (NumberFormatException e) {
				throw new NoConversionException(strings[21]+val+strings[41]);
			}
		} else if (strings[31].equals(name))
			return toBigInt(ctx).doubleValue();
		else
			throw new NoConversionException(strings[1]+name+strings[34]);
	}

	@Override
	public float toFloat(DebugContext ctx) throws NoConversionException
	{
		return (float)toDouble(ctx);
	}

	@Override
	public int toInt(DebugContext ctx) throws NoConversionException
	{
		BigInteger res = toBigInt(ctx);
		try {
			return res.intValueExact();
		} catch (ArithmeticException e) {
			throw new NoConversionException(strings[12]+res+strings[25]);
		}
	}

	@Override
	public long toLong(DebugContext ctx) throws NoConversionException
	{
		BigInteger res = toBigInt(ctx);
		try {
			return res.longValueExact();
		} catch (ArithmeticException e) {
			throw new NoConversionException(strings[13]+res+strings[11]);
		}
	}

	@Override
	public BigDec toBigDec(DebugContext ctx) throws NoConversionException
	{
		try {
			String str = toString(ctx);
			if (str.equals(strings[29]))
				return new BigDec(Double.POSITIVE_INFINITY);
			if (str.equals(strings[19]))
				return new BigDec(Double.NEGATIVE_INFINITY);
			if (str.equals(strings[3]))
				return new BigDec(Double.NaN);
			return new BigDec(str);
		} catch (ViewerException e) {
			throw new NoConversionException(strings[26]);
		} catch (NumberFormatException e) {
			throw new NoConversionException(strings[38]);
		}
	}

	@Override
	public BigInteger toBigInt(DebugContext ctx) throws NoConversionException
	{
		try {
			return new BigInteger(toString(ctx));
		} catch (ViewerException e) {
			throw new NoConversionException(strings[20]);
		} catch (NumberFormatException e) {
			throw new NoConversionException(strings[22]);
		}
	}

	@Override
	public short toShort(DebugContext ctx) throws NoConversionException
	{
		BigInteger res = toBigInt(ctx);
		try {
			return res.shortValueExact();
		} catch (ArithmeticException e) {
			throw new NoConversionException(strings[12]+res+strings[14]);
		}
	}

	@Override
	public String toString(DebugContext ctx) throws ViewerException
	{
		return ((DebugSession)ctx).valueToString(handle, 0);
	}

	@Override
	public String toString(DebugContext ctx, int width) throws ViewerException
	{
		return ((DebugSession)ctx).valueToString(handle, width);
	}

	public PlaceholderType resolveType()
	{
		if (type != null)
			return type;
		type = handle.getType();
		return type;
	}

	private byte convertByte(DebugContext ctx, String val) throws NoConversionException
	{
		if (handle == null)
			throw new NoConversionException(strings[2]);
		return (byte)toLong(ctx);
	}

	private char convertChar(DebugContext ctx, String val) throws NoConversionException
	{
		if (handle == null)
			throw new NoConversionException(strings[2]);
		return (char)toLong(ctx);
	}

	@Override
	public String getEquivalentExpression(DebugContext ctx) throws ViewerException
	{
		return null;
	}
	public SymbolInfo getRawValue()
	{
		return handle.getOwner();
	}

	private static Exception passThrough(Exception e) {
		return e;
	}
	private static final String[] strings;

	// Decodes the encoded string table in two passes with different keys.
	static {
		String[] decoded = new String[43];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		outer: while (true) {
			int key = 71;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, toCharBuffer(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\u0002';
						pos = -1;
						break;
				}
				key = 59;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	private static char[] toCharBuffer(String chars) {
		char[] buffer = chars.toCharArray();
		if (buffer.length < 2) {
			buffer[0] ^= 38;
		}
		return buffer;
	}

	private static String decodeString(int key, char[] chars) {
		int length = chars.length;
		int index = 0;
		while (length > index) {
			char current = chars[index];
			int mask;
			switch (index % 7) {
				case 0: {
					mask = 89;
					break;
				}
				case 1: {
					mask = 110;
					break;
				}
				case 2: {
					mask = 41;
					break;
				}
				case 3: {
					mask = 5;
					break;
				}
				case 4: {
					mask = 9;
					break;
				}
				case 5: {
					mask = 96;
					break;
				}
				default: {
					mask = 38;
				}
			}
			chars[index] = (char)(current ^ (key ^ mask));
			index = index + 1;
		}
		return new String(chars).intern();
	}
}
