package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class TypeWrapper2
		implements Type
{

	// Encoded message fragments, decoded once when the class is loaded.
	private static final String[] STRINGS;

	static
	{
		final String[] decoded = new String[38];
		int index = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u000b';
		int offset = -1;
		int key = 31;
		boolean secondPart = false;
		while (true)
		{
			offset++;
			final String chunk = encoded.substring(offset, offset + chunkLength);
			decoded[index++] = decrypt(key, charsOf(chunk));
			if ((offset += chunkLength) < length)
			{
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			// The fragments come in two blocks, each decoded with its own key.
			encoded = "";
			length = "".length();
			chunkLength = '\u0010';
			offset = -1;
			key = 116;
			secondPart = true;
		}
		STRINGS = decoded;
	}

	private int cachedHash;
	private Type elementType;
	private Map<String, Boolean> fieldVisibility;
	private boolean validated;
	private final List<List<Field>> fieldCache;
	private final List<List<Method>> methodCache;
	private Map<String, Field> fieldsByName;
	private Map<String, com.sun.jdi.Method> methodsBySignature;
	private List<Type> superclassTypes;
	private String cachedName;
	private MethodFilter typeInfo;
	private final com.sun.jdi.Type nativeType;
	private boolean superclassResolved;

	private boolean hashComputed;

	public TypeWrapper2(com.sun.jdi.Type type)
	{
		this.fieldCache = new ArrayList<>();
		for (int y = 0; y < 8; y++)
		{
			this.fieldCache.add(null);
		}
		this.methodCache = new ArrayList<>();
		for (int y = 0; y < 16; y++)
		{
			this.methodCache.add(null);
		}
		this.hashComputed = false;
		this.cachedHash = -0x1;
		this.nativeType = type;
	}

	public static boolean hasNamedSupertype(final DebugContext ctx, final com.sun.jdi.Type type, final String typeName)
	{
		if (type == null)
		{
			return false;
		}
		if (!(type instanceof ClassType))
		{
			if (type instanceof InterfaceType)
			{
				return hasNamedSuperinterface((InterfaceType) type, typeName);
			}
			return false;
		}
		for (ClassType superclass = (ClassType) type;
				 superclass != null;
				 superclass = JdiUtils.nextSuperclass(superclass))
		{
			final String superTypeName = JdiUtils.typeName(superclass);
			if (superTypeName.equals(typeName))
			{
				return true;
			}
		}
		return hasNamedInterface(ctx, (ClassType) type, typeName);
	}

	public static boolean hasNamedInterface(final DebugContext ctx, final ClassType baseType, final String typeName)
	{
		for (final InterfaceType iface :
				(Iterable<InterfaceType>) JdiUtils.interfacesOf(baseType))
		{
			if (JdiUtils.typeName(iface).equals(typeName))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public Value createArray(int length)
			throws NotArrayTypeException
	{
		if (!(this.nativeType instanceof ArrayType))
		{
			throw new NotArrayTypeException(text(24) + JdiUtils.typeName(this.nativeType) + text(26));
		}
		return new JdiValue(((ArrayType) this.nativeType).newInstance(length));
	}

	@Override
	public Value createInstance(final DebugContext ctx, final Constructor constructor, final Value[] argValues)
			throws ViewerException
	{
		if (!(this.nativeType instanceof ClassType))
		{
			throw new NotReferenceTypeException(text(34) + JdiUtils.typeName(this.nativeType) + text(35));
		}
		final com.sun.jdi.Value value = ((DebugSessionContext) ctx).invoke((ClassType) this.nativeType, null, (com.sun.jdi.Method) constructor.getNativeConstructor(), JdiHelper.toNativeValues(argValues), false);
		if (value == null)
		{
			return null;
		}
		return new JdiValue(value);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TypeWrapper2))
		{
			return false;
		}
		final TypeWrapper2 other = (TypeWrapper2) obj;
		return other.hashCode() == this.hashCode() && JdiUtils.sameType(this.nativeType, other.nativeType);
	}

	public List<Method> getDeclaredMethods()
	{
		if (this.methodCache.get(0) != null)
		{
			return this.methodCache.get(0);
		}
		if (this.nativeType == null || !(this.nativeType instanceof ReferenceType))
		{
			this.methodCache.set(0, Collections.emptyList());
			return this.methodCache.get(0);
		}
		final List<com.sun.jdi.Method> methods;
		try
		{
			methods = JdiUtils.declaredMethods((ReferenceType) this.nativeType);
		}
		catch (RuntimeException ex)
		{
			ErrorUtils.logQuietly(ex);
			return Collections.emptyList();
		}
		final List<Method> myMethods = new ArrayList<>(methods.size());
		for (final com.sun.jdi.Method m : methods)
		{
			myMethods.add(new JdiMethod(m));
		}
		this.methodCache.set(0, Collections.unmodifiableList(myMethods));
		return this.methodCache.get(0);
	}

	@Override
	public Type getArrayElementType(final DebugContext ctx)
			throws NotArrayTypeException
	{
		if (this.elementType != null)
		{
			return this.elementType;
		}
		if (!(this.nativeType instanceof ArrayType))
		{
			throw new NotArrayTypeException(text(24) + JdiUtils.typeName(this.nativeType) + text(1));
		}
		final com.sun.jdi.Type component = JdiUtils.componentType((ArrayType) this.nativeType);
		if (component != null)
		{
			this.elementType = new TypeWrapper2(component);
		}
		else
		{
			try
			{
				this.elementType = ctx.getType(JdiUtils.componentTypeName((ArrayType) this.nativeType));
			}
			catch (NoSuchTypeException e)
			{
				return null;
			}
		}
		return this.elementType;
	}

	@Override
	public Constructor getConstructor(final DebugContext ctx, final String[] paramTypes)
			throws NotReferenceTypeException, NoSuchConstructorException
	{
		final String name = this.getName(ctx);
		final com.sun.jdi.Method m = this.findConstructor(ctx, paramTypes);
		if (m == null)
		{
			final StringBuilder sb = new StringBuilder(text(8) + name + "");
			if (paramTypes != null)
			{
				for (int i = 0; i < paramTypes.length; ++i)
				{
					if (i > 0)
					{
						sb.append(text(6));
					}
					sb.append(paramTypes[i]);
				}
			}
			sb.append(text(31));
			throw new NoSuchConstructorException(sb.toString());
		}
		return new MethodConstructor(m);
	}

	@Override
	public Field getField(final String name)
	{
		if (this.nativeType == null || !(this.nativeType instanceof ReferenceType))
		{
			return null;
		}
		final ReferenceType refType = (ReferenceType) this.nativeType;
		if (this.fieldsByName == null)
		{
			this.fieldsByName = new HashMap<>();
		}
		else
		{
			// Misses are cached as null entries.
			final Field cached = this.fieldsByName.get(name);
			if (cached != null || this.fieldsByName.containsKey(name))
			{
				return cached;
			}
		}
		final com.sun.jdi.Field jdiField = refType.fieldByName(name);
		if (jdiField == null)
		{
			this.fieldsByName.put(name, null);
			return null;
		}
		final FieldWrapper field = new FieldWrapper(jdiField);
		this.fieldsByName.put(name, field);
		return field;
	}

	@Override
	public List<Field> getFields()
	{
		if (this.fieldCache.get(0) != null)
		{
			return this.fieldCache.get(0);
		}
		if (this.nativeType != null && this.nativeType instanceof ReferenceType)
		{
			final List<com.sun.jdi.Field> fields;
			try
			{
				fields = JdiUtils.declaredFields((ReferenceType) this.nativeType);
			}
			catch (RuntimeException ex)
			{
				ErrorUtils.logQuietly(ex);
				return Collections.emptyList();
			}
			final List<Field> myFields = new ArrayList<>(fields.size());
			for (final com.sun.jdi.Field f : fields)
			{
				myFields.add(new FieldWrapper(f));
			}
			this.fieldCache.set(0, Collections.unmodifiableList(myFields));
		}
		else
		{
			this.fieldCache.set(0, Collections.emptyList());
		}
		return this.fieldCache.get(0);
	}

	@Override
	public List<Field> getFields(final int wanted)
	{
		final boolean wantStatic = (wanted & 2) != 0;
		final boolean wantFields = (wanted & 1) != 0;
		if (!wantStatic && !wantFields)
		{
			return Collections.emptyList();
		}
		final boolean wantSynth = (wanted & 0x8) != 0;
		// Each flag combination has its own cache slot; slot 0 is shared with getFields().
		final int offset = (wantStatic ? 0 : 1) + (wantFields ? 0 : 2) + (wantSynth ? 0 : 4);
		if (this.fieldCache.get(offset) != null)
		{
			return this.fieldCache.get(offset);
		}
		final List<Field> list = this.getFields();
		if (this.fieldCache.get(0) == null)
		{
			return Collections.emptyList();
		}
		boolean matches = true;
		for (final Field f : list)
		{
			if ((!f.isStatic() || wantStatic) && (f.isStatic() || wantFields) && f.isSynthetic() == wantSynth)
			{
			}
			else
			{
				matches = false;
				break;
			}
		}
		List<Field> tempList;
		if (matches)
		{
			tempList = list;
		}
		else
		{
			tempList = new ArrayList<>();
			for (final Field f : list)
			{
				if ((!f.isStatic() || wantStatic) && (f.isStatic() || wantFields) && f.isSynthetic() == wantSynth)
				{
					tempList.add(f);
				}
			}
		}
		if (offset != 0)
		{
			this.fieldCache.set(offset, Collections.unmodifiableList((List<? extends Field>) tempList));
		}
		return this.fieldCache.get(offset);
	}

	@Override
	public Value getFieldValue(final DebugContext ctx, final Field field)
			throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException
	{
		if (!field.isStatic())
		{
			throw new JgrdiNoSuchFieldException(text(33) + field.getName() + text(27) + JdiUtils.typeName(this.nativeType) + text(19));
		}
		if (this.nativeType != null && this.nativeType instanceof ReferenceType)
		{
			try
			{
				final com.sun.jdi.Value value = ((ReferenceType) this.nativeType).getValue((com.sun.jdi.Field) field.getNativeField());
				return new JdiValue(value);
			}
			catch (IllegalArgumentException ex)
			{
				throw new JgrdiNoSuchFieldException(text(32) + field.getName() + text(13) + JdiUtils.typeName(this.nativeType) + text(7));
			}
			catch (RuntimeException ex2)
			{
				ErrorUtils.logQuietly(ex2);
				return new JdiValue(null);
			}
		}
		throw new ValueIsNotAnObjectException(text(24) + JdiUtils.typeName(this.nativeType) + text(25));
	}

	@Override
	public Value getFieldValue(final DebugContext ctx, final String fieldName)
			throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException
	{
		final Field field = this.getField(fieldName);
		if (field == null)
		{
			throw new JgrdiNoSuchFieldException(text(20) + fieldName + text(15) + JdiUtils.typeName(this.nativeType) + text(30));
		}
		return this.getFieldValue(ctx, field);
	}

	@Override
	public long getHash()
	{
		long hash = 0L;
		for (final Method m : this.getDeclaredMethods())
		{
			hash += m.getHash();
		}
		for (final Field f : this.getFields(11))
		{
			hash += 127L + f.getHash();
		}
		return hash;
	}

	public com.sun.jdi.Type getJdiType()
	{
		return this.nativeType;
	}

	@Override
	public Method getMethod(final DebugContext ctx, final String name, final String returnType, final String[] paramTypes)
			throws NotReferenceTypeException, JgrdiNoSuchMethodException
	{
		final com.sun.jdi.Method m = this.findMethod(ctx, name, returnType, paramTypes);
		if (m == null)
		{
			final StringBuilder sb = new StringBuilder(text(11) + returnType + " " + name + "");
			if (paramTypes != null)
			{
				for (int i = 0; i < paramTypes.length; ++i)
				{
					if (i > 0)
					{
						sb.append(text(9));
					}
					sb.append(paramTypes[i]);
				}
			}
			sb.append(text(23));
			sb.append(JdiUtils.typeName(this.nativeType));
			sb.append(text(30));
			throw new JgrdiNoSuchMethodException(sb.toString());
		}
		return new JdiMethod(m);
	}

	@Override
	public Method getMethod(final DebugContext ctx, final String bySignature)
			throws NotReferenceTypeException, JgrdiNoSuchMethodException
	{
		final com.sun.jdi.Method m = this.findMethodBySignature(ctx, bySignature);
		if (m == null)
		{
			throw new JgrdiNoSuchMethodException(text(21) + bySignature + text(2) + JdiUtils.typeName(this.nativeType) + text(30));
		}
		return new JdiMethod(m);
	}

	public MethodFilter getTypeInfo()
	{
		if (this.typeInfo != null)
		{
			return this.typeInfo;
		}
		return this.typeInfo = new MethodFilter(this.nativeType);
	}

	@Override
	public List<Method> getMethods()
	{
		if (this.methodCache.get(8) != null)
		{
			return this.methodCache.get(8);
		}
		if (this.nativeType == null || !(this.nativeType instanceof ReferenceType))
		{
			this.methodCache.set(8, Collections.emptyList());
			return this.methodCache.get(8);
		}
		final List<com.sun.jdi.Method> methods;
		try
		{
			methods = JdiUtils.allMethods((ReferenceType) this.nativeType);
		}
		catch (RuntimeException ex)
		{
			ErrorUtils.logQuietly(ex);
			return Collections.emptyList();
		}
		final List<Method> myMethods = new ArrayList<>(methods.size());
		for (final com.sun.jdi.Method m : methods)
		{
			myMethods.add(new JdiMethod(m));
		}
		this.methodCache.set(8, Collections.unmodifiableList(myMethods));
		return this.methodCache.get(8);
	}

	@Override
	public List<Method> getMethods(final int filter)
	{
		if (this.nativeType == null || !(this.nativeType instanceof ReferenceType))
		{
			return Collections.emptyList();
		}
		final boolean wantStatic = (filter & 2) != 0;
		final boolean wantFields = (filter & 1) != 0;
		if (!wantStatic && !wantFields)
		{
			return Collections.emptyList();
		}
		final boolean wantSynth = (filter & 0x8) != 0;
		final boolean wantAllTypes = (filter & 0x8) != 0;
		// Slots 0 and 8 hold the unfiltered declared and complete method lists.
		final int offset = (wantStatic ? 0 : 1) + (wantFields ? 0 : 2) + (wantSynth ? 0 : 4) + (wantAllTypes ? 0 : 8);
		if (this.methodCache.get(offset) != null)
		{
			return this.methodCache.get(offset);
		}
		final List<Method> list = ((filter & 0x4) != 0) ? this.getDeclaredMethods() : this.getMethods();
		if (this.methodCache.get(wantAllTypes ? 0 : 8) == null)
		{
			return Collections.emptyList();
		}
		boolean matches = true;
		for (final Method field : list)
		{
			if ((!field.isStatic() || wantStatic) && (field.isStatic() || wantFields) && field.isSynthetic() == wantSynth)
			{
			}
			else
			{
				matches = false;
				break;
			}
		}
		List<Method> tempList;
		if (matches)
		{
			tempList = list;
		}
		else
		{
			tempList = new ArrayList<>();
			for (final Method f : list)
			{
				if ((!f.isStatic() || wantStatic) && (f.isStatic() || wantFields) && f.isSynthetic() == wantSynth)
				{
					tempList.add(f);
				}
			}
		}
		if (offset != 0 && offset != 8)
		{
			this.methodCache.set(offset, Collections.unmodifiableList((List<? extends Method>) tempList));
		}
		return this.methodCache.get(offset);
	}

	@Override
	public String getName(final DebugContext ctx)
	{
		if (this.cachedName != null)
		{
			return this.cachedName;
		}
		return this.cachedName = JdiUtils.typeName(this.nativeType);
	}

	@Override
	public Object getNativeType()
	{
		return this.nativeType;
	}

	@Override
	public List<Type> getSuperclassType(final DebugContext ctx)
			throws ValueIsNotAClassObjectException
	{
		if (this.superclassResolved)
		{
			return this.superclassTypes;
		}
		if (this.nativeType == null || !(this.nativeType instanceof ClassType))
		{
			throw new ValueIsNotAClassObjectException(text(24) + JdiUtils.typeName(this.nativeType) + text(18));
		}
		ClassType superclass;
		try
		{
			superclass = JdiUtils.superclassOf((ClassType) this.nativeType);
		}
		catch (RuntimeException ex)
		{
			ErrorUtils.logQuietly(ex);
			return null;
		}
		this.superclassResolved = true;
		if (superclass == null)
		{
			this.superclassTypes = null;
		}
		else
		{
			this.superclassTypes = new ArrayList<>();
			this.superclassTypes.add(new TypeWrapper2(superclass));
		}
		return this.superclassTypes;
	}

	@Override
	public int hashCode()
	{
		if (!this.hashComputed)
		{
			this.hashComputed = true;
			this.cachedHash = Objects.hashCode(this.nativeType);
		}
		return this.cachedHash;
	}

	@Override
	public Value invokeMethod(final DebugContext ctx, final Method method, final Value[] argValues)
			throws ViewerException
	{
		if (!(this.nativeType instanceof ClassType))
		{
			throw new NotReferenceTypeException(text(24) + JdiUtils.typeName(this.nativeType) + text(17));
		}
		final com.sun.jdi.Value value = ((DebugSessionContext) ctx).invoke((ClassType) this.nativeType, null, (com.sun.jdi.Method) method.getNativeMethod(), JdiHelper.toNativeValues(argValues), false);
		if (value == null)
		{
			return null;
		}
		return new JdiValue(value);
	}

	@Override
	public boolean isArray(final DebugContext ctx)
	{
		return this.nativeType instanceof ArrayType;
	}

	@Override
	public boolean isEnum(final DebugContext ctx)
	{
		return this.nativeType instanceof ClassType && ((ClassType) this.nativeType).isEnum();
	}

	@Override
	public boolean isClassObject(final DebugContext ctx)
	{
		return this.nativeType instanceof ClassType;
	}

	@Override
	public boolean isFieldVisible(final Field field, final DebugContext ctx)
	{
		if (!(this.nativeType instanceof ClassType))
		{
			return true;
		}
		final Type declaringType = field.getDeclaringType(ctx);
		if (declaringType == null)
		{
			return false;
		}
		final com.sun.jdi.Type declaringNativeType = ((TypeWrapper2) declaringType).nativeType;
		if (!(declaringNativeType instanceof ClassType))
		{
			return true;
		}
		final String cacheKey = declaringType.getName(ctx) + "" + field.getName();
		if (this.fieldVisibility != null)
		{
			final Boolean cacheResult = this.fieldVisibility.get(cacheKey);
			if (cacheResult != null)
			{
				return cacheResult;
			}
		}
		else
		{
			this.fieldVisibility = new HashMap<>();
		}
		final ColorRole role = ErrorUtils.typeRelation((ClassType) declaringNativeType, this.nativeType);
		if (role != ColorRole.SUPER)
		{
			this.fieldVisibility.put(cacheKey, Boolean.TRUE);
			return true;
		}
		if (((FieldWrapper) field).isPrivate())
		{
			this.fieldVisibility.put(cacheKey, Boolean.FALSE);
			return false;
		}
		final ClassType accessType = ErrorUtils.findSubclassUnder((ClassType) declaringNativeType, (ClassType) this.nativeType);
		if (accessType != null)
		{
			final boolean accessible = ErrorUtils.isAccessible(accessType, (ClassType) declaringNativeType, accessType, (Accessible) field.getNativeField(), NodeKind.CLASS);
			if (!accessible)
			{
				this.fieldVisibility.put(cacheKey, Boolean.FALSE);
				return false;
			}
		}
		this.fieldVisibility.put(cacheKey, Boolean.TRUE);
		return true;
	}

	@Override
	public boolean isInstanceOf(final DebugContext ctx, final String typeName)
	{
		return hasNamedSupertype(ctx, this.nativeType, typeName);
	}

	@Override
	public boolean isInterface(final DebugContext ctx)
	{
		return this.nativeType instanceof InterfaceType;
	}

	@Override
	public boolean isObject(final DebugContext ctx)
	{
		return this.nativeType instanceof ReferenceType;
	}

	@Override
	public void setFieldValue(final DebugContext ctx, final Field field, final Value value)
			throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException
	{
		if (!field.isStatic())
		{
			throw new JgrdiNoSuchFieldException(text(32) + field.getName() + text(0) + JdiUtils.typeName(this.nativeType) + text(4));
		}
		if (((TypeComponent) field.getNativeField()).isFinal())
		{
			throw new JgrdiNoSuchFieldException(text(32) + field.getName() + text(0) + JdiUtils.typeName(this.nativeType) + text(37));
		}
		if (this.nativeType == null || !(this.nativeType instanceof ReferenceType))
		{
			throw new ValueIsNotAnObjectException(text(10) + JdiUtils.typeName(this.nativeType) + text(29));
		}
		try
		{
			((ClassType) this.nativeType).setValue((com.sun.jdi.Field) field.getNativeField(), (com.sun.jdi.Value) value.getNativeValue());
		}
		catch (IllegalArgumentException ex)
		{
			throw new JgrdiNoSuchFieldException(text(32) + field.getName() + text(16) + JdiUtils.typeName(this.nativeType) + text(30));
		}
		catch (InvalidTypeException ex2)
		{
			throw new BadArgumentException(text(5) + ErrorMessages.messageOf(ex2));
		}
		catch (ClassNotLoadedException ex3)
		{
		}
		catch (RuntimeException ex4)
		{
			ErrorUtils.logQuietly(ex4);
		}
	}

	@Override
	public void setFieldValue(final DebugContext ctx, final String fieldName, final Value value)
			throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException
	{
		final Field field = this.getField(fieldName);
		if (field == null)
		{
			throw new JgrdiNoSuchFieldException(text(36) + fieldName + text(0) + JdiUtils.typeName(this.nativeType) + text(30));
		}
		this.setFieldValue(ctx, field, value);
	}

	@Override
	public void validate(final DebugContext ctx)
	{
		if (this.validated)
		{
			return;
		}
		this.validated = true;
		if (this.nativeType instanceof ReferenceType)
		{
			final ReferenceType refType = (ReferenceType) this.nativeType;
			if (!JdiUtils.isPrepared(refType))
			{
				final DebugSessionContext debugCtx = (DebugSessionContext) ctx;
				debugCtx.getSession().loadClass(refType.name(), debugCtx.getThread());
			}
		}
	}

	private com.sun.jdi.Method findConstructor(final DebugContext dctx, final String[] paramTypes)
			throws NotReferenceTypeException
	{
		if (!(this.nativeType instanceof ClassType))
		{
			throw new NotReferenceTypeException(text(24) + JdiUtils.typeName(this.nativeType) + text(28));
		}
		return JdiUtils.findMethodBySignature((ClassType) this.nativeType, text(3), JdiHelper.methodSignature(text(14), paramTypes));
	}

	protected com.sun.jdi.Method findMethod(final DebugContext dctx, final String name, final String returnType, final String[] paramTypes)
			throws NotReferenceTypeException
	{
		return this.findMethodBySignature(dctx, name + "" + JdiHelper.methodSignature(returnType, paramTypes));
	}

	protected com.sun.jdi.Method findMethodBySignature(final DebugContext dctx, final String name)
			throws NotReferenceTypeException
	{
		if (this.methodsBySignature == null)
		{
			this.methodsBySignature = new HashMap<>();
		}
		com.sun.jdi.Method method = this.methodsBySignature.get(name);
		if (method != null)
		{
			return method;
		}
		if (!(this.nativeType instanceof ReferenceType))
		{
			throw new NotReferenceTypeException(text(24) + JdiUtils.typeName(this.nativeType) + text(22));
		}
		ReferenceType jdiType;
		if (this.nativeType instanceof ArrayType)
		{
			jdiType = ((DebugSessionContext) dctx).getThread().virtualMachine().classesByName(text(12)).get(0);
		}
		else
		{
			jdiType = (ReferenceType) this.nativeType;
		}
		final String[] parts = name.split("");
		if (parts.length != 2)
		{
			return null;
		}
		try
		{
			method = ((ClassType) jdiType).concreteMethodByName(parts[0], parts[1]);
			this.methodsBySignature.put(name, method);
			return method;
		}
		catch (RuntimeException ex)
		{
			ErrorUtils.logQuietly(ex);
			return null;
		}
	}

	@Override
	public boolean hasFixedFields()
	{
		return true;
	}

	private static boolean hasNamedSuperinterface(final InterfaceType iface, final String typeName)
	{
		if (JdiUtils.typeName(iface).equals(typeName))
		{
			return true;
		}
		final List<InterfaceType> superinterfaces = JdiUtils.superinterfacesOf(iface);
		if (superinterfaces == null)
		{
			return false;
		}
		for (final InterfaceType parent :
				(Iterable<InterfaceType>) superinterfaces)
		{
			if (hasNamedSuperinterface(parent, typeName))
			{
				return true;
			}
		}
		return false;
	}

	private static String decrypt(final int key, final char[] chars)
	{
		int length = chars.length;
		for (int i = 0x0; i < length; ++i)
		{
			int shift;
			switch (i % 0x7)
			{
				case 0x0:
					shift = 0x15;
					break;
				case 0x1:
					shift = 0x1;
					break;
				case 0x2:
					shift = 0x25;
					break;
				case 0x3:
					shift = 0x3F;
					break;
				case 0x4:
					shift = 0x16;
					break;
				case 0x5:
					shift = 0x38;
					break;
				default:
					shift = 0x72;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ shift));
		}
		return new String(chars).intern();
	}

	private static char[] charsOf(final String chunk)
	{
		final char[] chars = chunk.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x72;
		}
		return chars;
	}

	private static String text(int index)
	{
		return STRINGS[index];
	}
}
