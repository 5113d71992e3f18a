/*
 * Represents one element of a debuggee array as a node in a JDI-based variable tree. The
 * constructor records the element's value, its index, the array reference and a declaring type,
 * and resolves the array's runtime ArrayType from the reference. getType, getTypeName and
 * getTypeDescription derive the element's type from the declaring type. getFields falls back to
 * the array's component type when no runtime type is known. setChildrenFrom stores the child names
 * and a converted signature, which getTypeDescription renders later.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

/**
 * This object represents an element of an array.
 */
public class ArrayElementNode extends DebugNode {
    /**
     * Position of the element within arrayRef. It is public and can change through setIndex, and
     * toDescriptor and getDisplayValue render it as "[index]".
     */
    public int index;
    private final ArrayType arrayType;
    /**
     * Only setChildrenFrom sets this, so it stays null until then, and getTypeDescription falls
     * back to the element type name.
     */
    private String typeSignature;
    ReferenceType declaringType;
    public ArrayReference arrayRef;
    final JdiSession factory;
    /**
     * Fallback element type name, used when declaringType is not an ArrayType. It is built once,
     * when the class loads.
     */
    private static final String defaultTypeName = decode(100, toXorChars(""));

    ArrayElementNode(JdiSession factory, int index, ReferenceType declaringType, Value value,
                     ArrayReference arrayRef)
    {
        super(factory);
        this.factory = factory;
        this.index = index;
        this.declaringType = declaringType;
        this.value = value;
        this.arrayRef = arrayRef;
        // The cast requires the reference's type to be an ArrayType; any other type throws
        // ClassCastException here.
        arrayType = (ArrayType) JdiUtil.referenceTypeOf(this.arrayRef);
    }

    @Override
    public void setChildrenFrom(List<TypeParameter> recencyList, List<String> childList, String sig) {
        childNames = childList;
        // The signature is kept in the form JdiSession.convertSignature produces, which
        // getTypeSignature returns later.
        typeSignature = JdiSession.convertSignature(sig);
    }

    @Override
    public JdiNodeInfo toDescriptor(boolean indexFilter, boolean showJdwpDetailsSev,
        boolean showValueClass, ColorRole role)
    {
        // Starts from the base descriptor, adds both change flags so the element's value can be
        // edited, and sets the expression to the bracketed index; index 3 gives "[3]".
        JdiNodeInfo nodeInfo = super.toDescriptor(indexFilter, showJdwpDetailsSev, showValueClass, role);
        nodeInfo.addFlag(Modifier.CATEGORY_CHANGEABLE);
        nodeInfo.addFlag(Modifier.CHANGE_VALUE);
        nodeInfo.setExpression("[" + index + "]");
        return nodeInfo;
    }

    @Override
    public Type getType() {
        // The component type of the declaring array comes first; when it is not available, the
        // type is looked up by name.
        if (declaringType != null && declaringType instanceof ArrayType) {
            Type t = JdiUtil.componentType((ArrayType) declaringType);
            if (t != null) {
                return t;
            }

            // Otherwise look the element type up by name and use it if it is unique.
            List<ReferenceType> interfaces = factory.findTypesByName(JdiUtil.componentTypeName((ArrayType) declaringType));
            // A single match is used. Zero or several types with that name give null, because no
            // one element type can be chosen.
            if (interfaces.size() == 1) {
                return interfaces.get(0);
            }
        }
        return null;
    }

    @Override
    public String getTypeName() {
        // Null when the declaring type is missing or is not an array type.
        if (declaringType != null && declaringType instanceof ArrayType) {
            return JdiUtil.componentTypeName((ArrayType) declaringType);
        }
        return null;
    }

    @Override
    public String getDisplayValue() {
        return "[" + index + "]";
    }

    @Override
    public String getTypeDescription(List<TypeParameter> recencyList, List<TypeParameter> childList, ReferenceType ref) {
        StringBuilder ret = new StringBuilder();

        // Starts as the class-wide default and is replaced by the component type name whenever
        // declaringType is an array type.
        String dt = defaultTypeName;
        if (declaringType instanceof ArrayType) {
            dt = JdiUtil.componentTypeName((ArrayType)declaringType);
        }
        // recencyList resolves type parameters; childList is used only when recencyList is null.
        List<TypeParameter> formatResolver = recencyList;
        if (formatResolver == null) {
            formatResolver = childList;
        }
        String sig = getTypeSignature();
        if (sig != null) {
            StringBuilder outBuf = new StringBuilder();
            // Renders the whole signature, from offset 0 to its length, into outBuf using the
            // chosen resolver list.
            SignatureReader.appendSignature(sig, 0, sig.length(), null, outBuf, null, false, formatResolver, 1);
            String type = outBuf.toString();
            ret.append(type);
            // The rendered type is followed by whatever ErrorUtils.mismatchWarning returns when it
            // compares that type with the declared element type dt.
            ret.append(ErrorUtils.mismatchWarning(type, dt, false));
        }
        else {
            // without a type signature, use the declared element type
            ret.append(dt);
        }

        return ret.toString();
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    protected String getTypeSignature() {
        return this.typeSignature;
    }

    @Override
    protected List<Field> getFields() {
        // With a known runtime type, the base class lists the fields. Otherwise fields come from
        // the array's component type, and the result is null when that component is not a
        // ReferenceType.
        if (getRuntimeType() != null) {
            return super.getFields();
        }
        else {
            List<Field> fields = null;
            Type elementType = JdiUtil.componentType(arrayType);
            if (elementType instanceof ReferenceType) {
                fields = JdiUtil.allFields((ReferenceType) elementType);
            }
            return fields;
        }
    }

    /**
     * Turns the string into a char array. When it has fewer than two characters, the first char is
     * XORed with a fixed value first.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3c;
        }
        return chars;
    }

    // Decodes a string constant.
    private static String decode(int key, char[] chars) {
        for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 7) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 17;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 60;
                    break;
            }
            // Each char is XORed with key XOR a mask chosen by position mod 7, so the masks repeat
            // every seven characters; position 8, for example, takes the case 1 mask. The result
            // is interned.
            chars[position] = (char) (chars[position] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
