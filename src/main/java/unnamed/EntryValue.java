package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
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

/***************************************************************************************************
 * Façade adapting a {@link ConfigEntry} into the JGrDI {@link Value} interface.
 *
 * It holds no state beyond cached type and textual representations.
 **************************************************************************************************/
public class EntryValue implements Value {

    private static final List<com.sun.jdi.Value> jdiValues;
    private final ConfigEntry entry;
    private Type typeCache;
    private int hashCache = -1;
    private String cachedText;
    private String valueCache;
    private NamedType ownerTypeCache;
    private NamedType elementTypeCache;
    private long uniqueId;
    private static final String[] strings;

    /***********************************************************************************************
     * Creates a value façade around the supplied entry.
     *
     * param entry configuration tree entry; may be {@code null}
     **********************************************************************************************/
    public EntryValue( ConfigEntry entry ) {
        this.entry = entry;
    }

    /***********************************************************************************************
     * Does nothing; collection control is not supported by this façade.
     **********************************************************************************************/
    @Override
    public void disableCollection() {
    }

    /***********************************************************************************************
     * Does nothing; collection control is not supported by this façade.
     **********************************************************************************************/
    @Override
    public void enableCollection() {
    }

    /***********************************************************************************************
     * Two values are equal when their hash codes match and their entries are equal.
     *
     * param obj object to contrast
     * return {@code true} when underlying entries match
     **********************************************************************************************/
    @Override
    public boolean equals( Object obj ) {
        if( !(obj instanceof EntryValue) ) {
            return false;
        } else {
            EntryValue other = (EntryValue) obj;
            EntryValue value = other;
            if( other.hashCode() != this.hashCode() ) {
                return false;
            } else if( value == this ) {
                return true;
            } else {
                ConfigEntry otherEntry = other.entry;
                ConfigEntry thisEntry = this.entry;
                if( otherEntry == null ) {
                    return thisEntry == null;
                } else if( otherEntry == thisEntry ) {
                    return true;
                } else {
                    return otherEntry.equals( thisEntry );
                }
            }
        }
    }

    /***********************************************************************************************
     * Resolves the component type for array-like values, caching the result.
     *
     * param context active debug context
     * return array component type
     * throws ValueIsNotAnArrayException when the value is not an array
     **********************************************************************************************/
    @Override
    public Type getArrayComponentType( DebugContext context ) throws ValueIsNotAnArrayException {
        if( this.elementTypeCache != null ) {
            return this.elementTypeCache;
        } else {
            Type type = this.getType( context );
            if( !this.typeCache.isArray( context ) ) {
                String typeText = String.valueOf( this.typeCache );
                throw new ValueIsNotAnArrayException( EntryValue.strings[5] + typeText + EntryValue.strings[3] );
            } else {
                try {
                    this.elementTypeCache = (NamedType) type.getArrayElementType( context );
                } catch( NotArrayTypeException e ) {
                    throw new InternalError( EntryValue.strings[10] );
                }

                return this.elementTypeCache;
            }
        }
    }

    /***********************************************************************************************
     * Retrieves a single element from an array-like value.
     *
     * param context active debug context
     * param index element index
     * return nested value representing the element
     * throws ValueIsNotAnArrayException when the entry is not array-like
     **********************************************************************************************/
    @Override
    public Value getArrayElement( DebugContext context, int index ) throws ValueIsNotAnArrayException {
        if( !this.entry.isApplied() ) {
            String alias = this.entry.getAlias();
            throw new ValueIsNotAnArrayException( EntryValue.strings[5] + alias + EntryValue.strings[3] );
        } else {
            NodeContext vmContext = (NodeContext) context;
            ConfigEntry childEntry = vmContext.elementOf( this.entry, index );
            return new EntryValue( childEntry );
        }
    }

    /***********************************************************************************************
     * Retrieves all elements of an array-like value.
     *
     * param context active debug context
     * return list of element values
     * throws ValueIsNotAnArrayException when the entry is not array-like
     **********************************************************************************************/
    @Override
    public List<Value> getArrayElements( DebugContext context ) throws ValueIsNotAnArrayException {
        int length = this.getArrayLength( context );

        try {
            return this.getArrayElements( context, 0, length );
        } catch( IndexOutOfBoundsException e ) {
            throw new ValueIsNotAnArrayException( EntryValue.strings[15] );
        }
    }

    /***********************************************************************************************
     * Retrieves a contiguous range of elements from an array-like value.
     *
     * param context active debug context
     * param index   starting index
     * param length  number of elements to include
     * return list of element values
     * throws ValueIsNotAnArrayException when the entry is not array-like
     **********************************************************************************************/
    @Override
    public List<Value> getArrayElements( DebugContext context, int index, int length ) throws ValueIsNotAnArrayException {
        if( !this.entry.isApplied() ) {
            String alias = this.entry.getAlias();
            throw new ValueIsNotAnArrayException( EntryValue.strings[9] + alias + EntryValue.strings[2] );
        } else {
            NodeContext vmContext = (NodeContext) context;
            List<ConfigEntry> childEntries = vmContext.elementsOf( this.entry, index, length );
            List<Value> elements = new ArrayList<>();
            Iterator<ConfigEntry> iterator = childEntries.iterator();

            while( iterator.hasNext() ) {
                ConfigEntry child = (ConfigEntry) iterator.next();
                elements.add( new EntryValue( child ) );
            }

            return elements;
        }
    }

    /***********************************************************************************************
     * Determines the logical length of an array-like value.
     *
     * param context active debug context
     * return number of elements
     * throws ValueIsNotAnArrayException when the entry is not array-like
     **********************************************************************************************/
    @Override
    public int getArrayLength( DebugContext context ) throws ValueIsNotAnArrayException {
        if( this.entry == null ) {
            throw new ValueIsNotAnArrayException( EntryValue.strings[17] );
        } else if( !this.entry.isApplied() ) {
            String alias = this.entry.getAlias();
            throw new ValueIsNotAnArrayException( EntryValue.strings[5] + alias + EntryValue.strings[3] );
        } else {
            NodeContext vmContext = (NodeContext) context;
            return vmContext.lengthOf( this.entry );
        }
    }

    /***********************************************************************************************
     * Produces a descriptive string for the value, optionally including the raw value.
     *
     * param rawValue canonical string representation of the value
     * param owningType declared type of the value
     * param varName variable identifier associated with the value
     * return descriptive text including the entry summary
     **********************************************************************************************/
    @Override
    public StringWrapper getDescription(String rawValue, Type owningType, String varName ) {
        return this.entry == null ? new StringWrapper( FileNames.escapeSpecialChars( (CharSequence) rawValue ) ) : (rawValue == null ? this.entry.buildSummary() : new StringWrapper( FileNames.escapeSpecialChars( (CharSequence) rawValue ) + " " + this.entry.buildSummary().text() ));
    }

    /***********************************************************************************************
     * Retrieves the value of a field using the supplied field descriptor.
     *
     * param context active debug context
     * param field field descriptor
     * return a null value
     * throws ValueIsNotAnObjectException when the entry is null
     **********************************************************************************************/
    @Override
    public Value getFieldValue( DebugContext context, Field field ) throws ValueIsNotAnObjectException {
        if( this.entry == null ) {
            throw new ValueIsNotAnObjectException( EntryValue.strings[17] );
        } else {
            return new EntryValue( null );
        }
    }

    /***********************************************************************************************
     * Retrieves the value of a field using the supplied name.
     *
     * param context active debug context
     * param name field name
     * return a null value
     * throws ValueIsNotAnObjectException when the entry is null
     **********************************************************************************************/
    @Override
    public Value getFieldValue( DebugContext context, String name ) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        if( this.entry == null ) {
            throw new ValueIsNotAnObjectException( EntryValue.strings[0] );
        } else {
            return new EntryValue( null );
        }
    }

    /***********************************************************************************************
     * Exposes the underlying entry for downstream consumers.
     *
     * return wrapped configuration entry
     **********************************************************************************************/
    public ConfigEntry getEntry() {
        return this.entry;
    }

    /***********************************************************************************************
     * Retrieves a method with an explicit signature.
     *
     * param context active debug context
     * param methodName method name
     * param signature method signature
     * param parameterTypes parameter types
     * return never returns because values do not expose methods
     * throws JgrdiNoSuchMethodException always
     **********************************************************************************************/
    @Override
    public Method getMethod( DebugContext context, String methodName, String signature, String[] parameterTypes ) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        throw new JgrdiNoSuchMethodException( EntryValue.strings[8] );
    }

    /***********************************************************************************************
     * Retrieves a method with the supplied name.
     *
     * param context active debug context
     * param name method name
     * return never returns because values do not expose methods
     * throws JgrdiNoSuchMethodException always
     **********************************************************************************************/
    @Override
    public Method getMethod( DebugContext context, String name ) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        throw new JgrdiNoSuchMethodException( EntryValue.strings[1] );
    }

    /***********************************************************************************************
     * Returns the native representation of the value.
     *
     * return underlying configuration entry
     **********************************************************************************************/
    @Override
    public Object getNativeValue() {
        return this.entry;
    }

    /***********************************************************************************************
     * Builds a cached type wrapper for the entry.
     *
     * param context active debug context
     * return derived type information
     **********************************************************************************************/
    @Override
    public Type getType( DebugContext context ) {
        if( this.typeCache != null ) {
            return this.typeCache;
        } else {
            NamedType ownerType = this.entry == null ? null : this.getOwnerType();
            this.typeCache = new TypeWrapper( ownerType );
            return this.typeCache;
        }
    }

    /***********************************************************************************************
     * Returns the unique identifier associated with the value.
     *
     * return always zero
     **********************************************************************************************/
    @Override
    public long getUniqueID() {
        return 0L;
    }

    /***********************************************************************************************
     * Returns the textual representation of the value, caching the first result.
     *
     * return display value supplied by the entry
     **********************************************************************************************/
    @Override
    public String getValueString() {
        if( this.valueCache != null ) {
            return this.valueCache;
        } else {
            this.valueCache = this.entry.getDisplayValue();
            return this.valueCache;
        }
    }

    /***********************************************************************************************
     * Computes the hash code and caches it for reuse.
     *
     * return cached hash code derived from the entry
     **********************************************************************************************/
    @Override
    public int hashCode() {
        if( this.hashCache != -1 ) {
            return this.hashCache;
        } else {
            if( this.entry == null ) {
                this.hashCache = 0;
            } else {
                this.hashCache = this.entry.hashCode();
                if( this.hashCache == -1 ) {
                    this.hashCache = -2;
                }
            }

            return this.hashCache;
        }
    }

    /***********************************************************************************************
     * Invoking a method is unsupported for entry-based values.
     *
     * param context debug context
     * param method  method descriptor
     * param value   array of arguments
     * return never returns
     * throws ValueIsNotAnObjectException always
     **********************************************************************************************/
    @Override
    public Value invokeMethod( DebugContext context, Method method, solsavo.viewer.jgrdi.Value[] value ) throws ViewerException {
        throw new ValueIsNotAnObjectException( EntryValue.strings[6] );
    }

    /***********************************************************************************************
     * Determines whether the entry represents an array.
     *
     * param context active debug context
     * return {@code true} when the entry represents an array
     **********************************************************************************************/
    @Override
    public boolean isArray( DebugContext context ) {
        return this.entry.isApplied();
    }

    /***********************************************************************************************
     * Determines whether the value is an instance of the supplied type name.
     *
     * param context active debug context
     * param name type name to compare
     * return {@code true} when the entry type matches
     **********************************************************************************************/
    @Override
    public boolean isInstanceOf( DebugContext context, String name ) {
        return this.entry == null ? false : name.equals( this.getOwnerType().getName( context ) );
    }

    /***********************************************************************************************
     * Indicates whether the entry is null.
     *
     * param context active debug context
     * return {@code true} when the entry is null
     **********************************************************************************************/
    @Override
    public boolean isNull( DebugContext context ) {
        return this.entry == null;
    }

    /***********************************************************************************************
     * Reports whether the value represents an object.
     *
     * return {@code true} when the entry is null or not legacy
     **********************************************************************************************/
    @Override
    public boolean isObject() {
        return this.entry == null ? true : !this.entry.isLegacy();
    }

    /***********************************************************************************************
     * Indicates whether the value represents a primitive.
     *
     * return {@code true} when the entry is legacy
     **********************************************************************************************/
    @Override
    public boolean isPrimitive() {
        return this.entry == null ? false : this.entry.isLegacy();
    }

    /***********************************************************************************************
     * Compares equality using raw value semantics.
     *
     * param value other value
     * return {@code true} when the entries share the same raw value
     **********************************************************************************************/
    @Override
    public boolean isSame( Value value ) {
        if( value == null ) {
            return false;
        } else {
            return this.entry == null ? ((EntryValue) value).entry == null : this.entry.sameRawValue( ((EntryValue) value).entry );
        }
    }

    /***********************************************************************************************
     * Reports equality for values where NaN is considered equal to NaN.
     *
     * param value other value
     * return {@code true} when the entries share the same raw value or both are null
     **********************************************************************************************/
    @Override
    public boolean isSameNaN( Value value ) {
        ConfigEntry thatEntry = ((EntryValue) value).entry;
        return this.entry == null ? thatEntry == null : (thatEntry == null ? false : this.entry.sameRawValue( thatEntry ));
    }

    /***********************************************************************************************
     * Setting a field value is unsupported for entry-based values.
     *
     * param context debug context
     * param field   field descriptor
     * param value   value to assign
     * throws ValueIsNotAnObjectException always
     **********************************************************************************************/
    @Override
    public void setFieldValue( DebugContext context, Field field, Value value ) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
        throw new ValueIsNotAnObjectException( EntryValue.strings[13] );
    }

    /***********************************************************************************************
     * Setting a field value is unsupported for entry-based values.
     *
     * param context debug context
     * param name    field name
     * param value   value to assign
     * throws ValueIsNotAnObjectException always
     **********************************************************************************************/
    @Override
    public void setFieldValue( DebugContext context, String name, Value value ) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
        throw new ValueIsNotAnObjectException( EntryValue.strings[4] );
    }

    /***********************************************************************************************
     * Converts the value to a boolean when it represents a flag.
     *
     * param context active debug context
     * return forced boolean state for the entry
     * throws NoConversionException when the entry is null or not flagged
     **********************************************************************************************/
    @Override
    public boolean toBoolean( DebugContext context ) throws NoConversionException {
        if( this.entry == null ) {
            throw new NoConversionException( EntryValue.strings[17] );
        } else if( !this.entry.isFlagged() ) {
            String type = this.entry.getAlias();
            throw new NoConversionException( EntryValue.strings[11] + type + EntryValue.strings[16] );
        } else {
            return this.entry.isForced();
        }
    }

    /***********************************************************************************************
     * Converts the value to a byte representation.
     *
     * param context active debug context
     * return byte value derived from the entry
     * throws NoConversionException when the conversion is unsupported
     **********************************************************************************************/
    @Override
    public byte toByte( DebugContext context ) throws NoConversionException {
        return this.toByteValue( context, EntryValue.strings[18] );
    }

    /***********************************************************************************************
     * Converts the value to a character representation.
     *
     * param context active debug context
     * return character value derived from the entry
     * throws NoConversionException when the conversion is unsupported
     **********************************************************************************************/
    @Override
    public char toChar( DebugContext context ) throws NoConversionException {
        return this.toCharValue( context, EntryValue.strings[7] );
    }

    /***********************************************************************************************
     * Converts the value to a double representation.
     *
     * param context active debug context
     * return the constant 9.99
     * throws NoConversionException when the entry is null
     **********************************************************************************************/
    @Override
    public double toDouble( DebugContext context ) throws NoConversionException {
        if( this.entry == null ) {
            throw new NoConversionException( EntryValue.strings[17] );
        } else {
            return 9.99;
        }
    }

    /***********************************************************************************************
     * Converts the value to a float representation.
     *
     * param context active debug context
     * return the constant 9.999
     * throws NoConversionException when the entry is null
     **********************************************************************************************/
    @Override
    public float toFloat( DebugContext context ) throws NoConversionException {
        return this.toFloatValue( context, EntryValue.strings[20] );
    }

    /***********************************************************************************************
     * Converts the value to an integer representation.
     *
     * param context active debug context
     * return integer value derived from the entry
     * throws NoConversionException when the conversion is unsupported
     **********************************************************************************************/
    @Override
    public int toInt( DebugContext context ) throws NoConversionException {
        return this.toIntValue( context, EntryValue.strings[19] );
    }

    /***********************************************************************************************
     * Converts the value to a long representation.
     *
     * param context active debug context
     * return long value derived from the entry
     * throws NoConversionException when the conversion is unsupported
     **********************************************************************************************/
    @Override
    public long toLong( DebugContext context ) throws NoConversionException {
        return this.entry.getNumericValue();
    }

    /***********************************************************************************************
     * Converts the value to a big decimal representation.
     *
     * param context active debug context
     * return big decimal value derived from the entry
     * throws NoConversionException when the conversion is unsupported
     **********************************************************************************************/
    @Override
    public BigDec toBigDec(DebugContext context ) throws NoConversionException {
        return new BigDec( this.toLong( context ));
    }

    /***********************************************************************************************
     * Converts the value to a big integer representation.
     *
     * param context active debug context
     * return big integer value derived from the entry
     * throws NoConversionException when the conversion is unsupported
     **********************************************************************************************/
    @Override
    public BigInteger toBigInt(DebugContext context ) throws NoConversionException {
        return BigInteger.valueOf(this.toLong( context ));

    }

    /***********************************************************************************************
     * Converts the value to a short representation.
     *
     * param context active debug context
     * return short value derived from the entry
     * throws NoConversionException when the conversion is unsupported
     **********************************************************************************************/
    @Override
    public short toShort( DebugContext context ) throws NoConversionException {
        return this.toShortValue( context, EntryValue.strings[12] );
    }

    /***********************************************************************************************
     * Generates a textual representation of the value.
     *
     * param context active debug context
     * return formatted display string derived from the entry
     * throws ViewerException when formatting fails
     **********************************************************************************************/
    @Override
    public String toString( DebugContext context ) throws ViewerException {
        if( this.cachedText != null ) {
            return this.cachedText;
        } else {
            boolean[] payload = new boolean[1];
            String text = describeEntry( this.entry, context, true, payload );
            if( payload[0] ) {
                this.cachedText = text;
            }

            return text;
        }
    }

    /***********************************************************************************************
     * Generates a textual representation of the value with an optional hint.
     *
     * param context active debug context
     * param i index hint (currently ignored)
     * return formatted display string derived from the entry
     * throws ViewerException when formatting fails
     **********************************************************************************************/
    @Override
    public String toString( DebugContext context, int i ) throws ViewerException {
        return this.toString( context );
    }

    /***********************************************************************************************
     * Colors are not supported for entry-based values.
     *
     * param context active debug context
     * return {@code null} because no color is provided
     **********************************************************************************************/
    @Override
    public Color getColor( DebugContext context ) {
        return null;
    }

    /***********************************************************************************************
     * Caches and returns the owning node type for the entry.
     *
     * return entry owner type
     **********************************************************************************************/
    private NamedType getOwnerType() {
        if( this.ownerTypeCache != null ) {
            return this.ownerTypeCache;
        } else {
            this.ownerTypeCache = this.entry.getOwner();
            return this.ownerTypeCache;
        }
    }

    /***********************************************************************************************
     * Converts the entry value to a byte, guarding for null entries.
     *
     * param context   active debug context
     * param fieldName unused
     * return byte conversion result
     * throws NoConversionException when conversion cannot be performed
     **********************************************************************************************/
    private byte toByteValue( DebugContext context, String fieldName ) throws NoConversionException {
        if( this.entry == null ) {
            throw new NoConversionException( EntryValue.strings[17] );
        } else {
            long longValue = this.toLong( context );
            return (byte) ((int) longValue);
        }
    }

    /***********************************************************************************************
     * Converts the value to a char, guarding for null entries.
     *
     * param context active debug context
     * param fieldName unused
     * return character value derived from the entry
     * throws NoConversionException when conversion cannot be performed
     **********************************************************************************************/
    private char toCharValue( DebugContext context, String fieldName ) throws NoConversionException {
        if( this.entry == null ) {
            throw new NoConversionException( EntryValue.strings[17] );
        } else {
            long longValue = this.toLong( context );
            return (char) ((int) longValue);
        }
    }

    /***********************************************************************************************
     * Converts the value to a float, guarding for null entries.
     *
     * param context active debug context
     * param fieldName unused
     * return the constant 9.999
     * throws NoConversionException when conversion cannot be performed
     **********************************************************************************************/
    private float toFloatValue( DebugContext context, String fieldName ) throws NoConversionException {
        if( this.entry == null ) {
            throw new NoConversionException( EntryValue.strings[17] );
        } else {
            return 9.999F;
        }
    }

    /***********************************************************************************************
     * Converts the value to an int, guarding for null entries.
     *
     * param context active debug context
     * param fieldName unused
     * return integer value derived from the entry
     * throws NoConversionException when conversion cannot be performed
     **********************************************************************************************/
    private int toIntValue( DebugContext context, String fieldName ) throws NoConversionException {
        if( this.entry == null ) {
            throw new NoConversionException( EntryValue.strings[17] );
        } else {
            return (int) this.toLong( context );
        }
    }

    /***********************************************************************************************
     * Converts the value to a short, guarding for null entries.
     *
     * param context active debug context
     * param fieldName unused
     * return short value derived from the entry
     * throws NoConversionException when conversion cannot be performed
     **********************************************************************************************/
    private short toShortValue( DebugContext context, String fieldName ) throws NoConversionException {
        if( this.entry == null ) {
            throw new NoConversionException( EntryValue.strings[17] );
        } else {
            long longValue = this.toLong( context );
            return (short) ((int) longValue);
        }
    }

    @Override
    public String getEquivalentExpression(DebugContext debugContext) throws ViewerException {
        return null;
    }

    // Decodes the packed string table chunk by chunk.
    static {
        String[] decoded = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000e';
        int position = -1;
        outer:
        while( true ) {
            int seed = 106;
            position++;
            String chunk = packed.substring( position, position + chunkLength );
            int stage = -1;
            while( true ) {
                String text = decode( seed, unmask( chunk ) );
                switch( stage ) {
                    case 0:
                        decoded[count++] = text;
                        if( (position += chunkLength) < packedLength ) {
                            chunkLength = packed.charAt( position );
                            break;
                        }
                        strings = decoded;
                        jdiValues = new ArrayList<>();
                        break outer;
                    default:
                        decoded[count++] = text;
                        if( (position += chunkLength) < packedLength ) {
                            chunkLength = packed.charAt( position );
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0003';
                        position = -1;
                        break;
                }
                seed = 101;
                position++;
                chunk = packed.substring( position, position + chunkLength );
                stage = 0;
            }
        }
    }

    /***********************************************************************************************
     * Formats a configuration entry into a display string.
     *
     * param entry        configuration node
     * param debugContext active debug context
     * param flag         formatting flag (currently ignored)
     * param nullFlag     set to {@code true} when the entry is null
     * return formatted display string
     * throws ViewerException when description generation fails
     **********************************************************************************************/
    public static String describeEntry( ConfigEntry entry, DebugContext debugContext, boolean flag, boolean[] nullFlag ) throws ViewerException {

        String text;
        nullFlag[0] = false;
        if (entry == null)
        {
            nullFlag[0] = true;
            text = EntryValue.strings[14];
        } else
        {
            text = entry.getDisplayValue();
        }

        return text;

    }

    // Flips the first character of single-character chunks.
    private static char[] unmask( String text ) {
        char[] chars = text.toCharArray();
        if( chars.length < 2 ) {
            chars[0] = (char) (chars[0] ^ 101);
        }

        return chars;
    }

    // XORs each character with the seed and a position-dependent key.
    private static String decode( int seed, char[] chars ) {
        int length = chars.length;

        for( int index = 0; length > index; ++index ) {
            int key;
            switch( index % 7 ) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 67;
                    break;
                case 4:
                    key = 117;
                    break;
                case 5:
                    key = 74;
                    break;
                default:
                    key = 101;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }

        return (new String( chars )).intern();
    }
}
