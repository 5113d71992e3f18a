/*
 * Debugger tree node that shows a fixed label for a JDI value, either given directly or copied
 * from another node. Its type is the declared type when one is given, and otherwise the value's
 * runtime type. getTypeDescription renders the cached signature when there is one, and otherwise
 * the type name, optionally after a prefix constant. refresh passes the stale flag to updateState
 * as its modified argument; markFresh sets that flag to true and markStale sets it to false.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

class SimpleValueNode extends DebugNode {
    final String label;
    final boolean prefixed;
    private final Type declaredType;
    /**
     * Signature copied from a parent node by the second constructor. The first constructor leaves
     * it null, so getTypeDescription falls back to the type name.
     */
    private String cachedText;
    private boolean stale;
    final JdiEvaluator factory;
    private static final String PREFIX = decode(93, toXorChars(""));

    SimpleValueNode(JdiEvaluator factory, Value value, Type declaredType, String label, boolean prefixed) {
        super(factory);
        this.factory = factory;
        this.value = value;
        this.declaredType = declaredType;
        this.label = label;
        this.prefixed = prefixed;
    }

    SimpleValueNode(JdiEvaluator factory, DebugNode parent, String label) {
        // Takes the parent's current value and type, with prefixed set to false; the value is not
        // evaluated again.
        this(factory, parent.value, parent.getType(), label, false);
        // Shares the parent's child-name list object instead of creating a new list.
        childNames = parent.childNames;
        cachedText = parent.getTypeSignature();
    }

    @Override
    public void setChildrenFrom(List<TypeParameter> recencyList, List<String> childList, String ignored) {
    }

    @Override
    public JdiNodeInfo toDescriptor(boolean indexFilter, boolean showJdwpDetailsSev, boolean showValueClass, ColorRole role) {
        JdiNodeInfo nodeInfo = super.toDescriptor(indexFilter, showJdwpDetailsSev, showValueClass, role);
        // The label doubles as the expression, and the workbench flag is added to the node's
        // modifiers.
        nodeInfo.setExpression(label);
        nodeInfo.addModifier(Flag.IS_WORKBENCH);
        return nodeInfo;
    }


    @Override
    public void refresh() {
        // stale is the only argument that varies between calls. It is passed in the modified
        // position, so after markFresh the next refresh reports a change.
        updateState(ColorRole.NOT_APPLICABLE, false, false, stale, null,
                null, null, null,
                null, false, null,
                null, NodeKind.CLASS);
    }

    @Override
    public void markStale() {
        stale = false;
    }

    @Override
    public Type getType() {
        // A declared type takes precedence over the value's own type; a null value with no
        // declared type gives null.
        if (declaredType != null) {
            return declaredType;
        }
        else if (value == null){
            return null;
        }
        else {
            return JdiUtil.typeOf(value);
        }
    }

    @Override
    public String getDisplayValue() {
        return label;
    }

    @Override
    public String getTypeSignature() {
        return this.cachedText;
    }

    @Override
    public String getTypeDescription(List<TypeParameter> specialResolvers, List<TypeParameter> exceptionResolvers, ReferenceType ref) {
        StringBuilder builder = new StringBuilder();
        // The prefix constant comes first, and only when the node was built with prefixed set.
        if (prefixed) {
            builder.append(SimpleValueNode.PREFIX);
        }
        String typeString = null;
        Type curType = getRuntimeType();
        // The type name comes from getRuntimeType when available and otherwise from the value. It
        // is used only when no signature is cached.
        if (curType != null) {
            typeString = JdiUtil.nameOf(curType);
        }
        if (typeString == null && value != null) {
            typeString = JdiUtil.valueTypeName(value);
        }
        String sig = getTypeSignature();
        if (sig != null) {
            StringBuilder sb = new StringBuilder();
            // The signature is rendered with specialResolvers alone; exceptionResolvers and ref
            // are not used.
            SignatureReader.appendSignature(sig, 0, sig.length(), null, sb, null, false, specialResolvers, 1);
            builder.append(sb);
        }
        else if (typeString != null) {
            builder.append(typeString);
        }
        return builder.toString();
    }

    public void markFresh() {
        stale = true;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6d;
        }
        return chars;
    }

    // Decodes a string constant.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 99;
                    break;
                case 5:
                    mask = 19;
                    break;
                default:
                    mask = 109;
                    break;
            }
            // The mask comes from index mod 7 and is XORed with the key, so the mask pattern
            // repeats every seven characters before the result is interned.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
