/*
 * Holds the display state of one debugger value node and renders a child's text from it. Identity
 * comes from the wrapped ValueNode5 handle: equals and hashCode use it, and setHeight and
 * setVisible forward depth and expansion to it. All other state is set through package-private
 * setters by code in the same package, and then read by the getters and formatChild. formatChild
 * combines the parent type name, this node's text, an optional qualifier and, for a masked child,
 * a wrapped form built from the child's override or fallback name.
 */
package unnamed;

import java.util.EnumSet;

/**
 * A debugger value and the label.
 */
public class ValueNode6 implements Value2
{
    /**
     * The current limit.
     */
    private int limit = 10;

    /**
     * The underlying handle; equality and hashing use it.
     */
    private final ValueNode5 handle;

    /**
     * The label.
     */
    private Label renderer;

    /**
     * Reported as a copy by getStates; addFlag adds to it, and formatChild checks a child's set
     * for MASKED.
     */
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /**
     * Returned as a copy by getFlags; changed only through addModifier and removeModifier.
     */
    private final EnumSet<Modifier> modifiers = EnumSet.noneOf(Modifier.class);

    private boolean primitive;

    private ColorRole marker = ColorRole.MARKER;

    /**
     * Returned by getWidth and set through setStartIndex.
     */
    private int startIndex;

    /**
     * Written by setWidth and returned by getHeight.
     */
    private int endIndex;

    private String text;

    /**
     * Used as the leading text when forcePrefix is set, and as the mask name when this node is a
     * MASKED child and the value is non-null.
     */
    private String overrideText;

    /**
     * When true, formatChild returns null for a null child.
     */
    private boolean nullable;

    private boolean forcePrefix;

    /**
     * When true, formatChild puts a qualifier built from prefix before the text.
     */
    private boolean qualified;

    private String decl;

    /**
     * Mask name used when a MASKED child has no override text.
     */
    private String fallbackName;

    private String prefix;

    private String suffix;
    /**
     * Six-slot label table, read only by formatChild.
     */
    private static final String[] labels;

    static {
        String[] decoded = new String[6];
        // The second unpack continues at the slot count returned by the first.
        int count = unpack(decoded, 0, "", 2, 3);
        unpack(decoded, count, "", 2, 84);
        labels = decoded;
    }

    /**
     * Creates an expression.
     *
     * @param handle the key for this expression
     */
    public ValueNode6(ValueNode5 handle) {
        this.handle = handle;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the handle is compared, matching hashCode, so nodes with different display state
        // can be equal.
        if (obj instanceof ValueNode6) {
            ValueNode6 other = (ValueNode6) obj;
            return handle.equals(other.handle);
        }
        return false;
    }

    @Override
    public int getIndex() {
        // The index is limit, which is 10 until setIndex changes it.
        return limit;
    }

    @Override
    public void setIndex(int depth) {
        this.limit = depth;
    }

    @Override
    public int getWidth() {
        return startIndex;
    }

    @Override
    public int getHeight() {
        return endIndex;
    }

    @Override
    public Object getValue() {
        // Returns the node itself rather than a separate value object.
        return this;
    }

    @Override
    public EnumSet<Modifier> getFlags() {
        // A copy is returned so callers cannot change this node's modifiers; getStates does the
        // same for flags.
        return modifiers.clone();
    }

    @Override
    public String getTypeName() {
        return prefix;
    }

    @Override
    public String getDisplayName() {
        return suffix;
    }

    @Override
    public EnumSet<Flag> getStates() {
        return flags.clone();
    }

    @Override
    public String formatChild(String parentTypeName, Value2 object) {
        // With no text there is nothing to render, whatever the child.
        if (text == null) {
            return null;
        }
        if (nullable && object == null) {
            return null;
        }
        // Worked example: with forcePrefix false and no parent name the start is empty; with a
        // parent name it starts with that name; with forcePrefix true it uses overrideText and
        // ignores the parent.
        String actual = forcePrefix ? overrideText : parentTypeName != null ? parentTypeName : "";
        String body = text;
        // The qualifier is prefix followed by one label when prefix is set; otherwise only the
        // leading label goes before the text.
        if (qualified) {
            String qualifier = "";
            if (this.prefix != null) {
                qualifier = this.prefix + labels[0];
            }
            body = labels[1] + qualifier + text;
        }
        // A literal is appended when forcePrefix is set, or when a parent name is given and the
        // text starts with neither tested prefix.
        if (forcePrefix || parentTypeName != null && !text.startsWith("") &&
                !text.startsWith(labels[5]))
        {
            actual += "";
        }
        if (object != null) {
            // The child must be a ValueNode6, or the cast raises ClassCastException.
            ValueNode6 other = (ValueNode6) object;
            if (other.flags.contains(Flag.MASKED)) {
                String maskName = other.overrideText;
                // Falls back to this node's fallbackName; one of the two must be non-null, or
                // indexOf throws NullPointerException.
                if (maskName == null) {
                    maskName = fallbackName;
                }
                // A dotted name selects a different label than an undotted one.
                String separator = maskName.indexOf('.') >= 0 ? labels[2] : "";
                return labels[3] + separator + maskName + labels[4] + actual + body + "";
            }
        }
        // For a null or unmasked child, only the start text and the body are joined.
        return actual + body;
    }

    @Override
    public ColorRole getMarker() {
        return marker;
    }

    @Override
    public String getText() {
        return decl;
    }

    @Override
    public TypeKind getPresentation() {
        // OBJECT until setPrimitive(true) is called.
        return this.primitive ? TypeKind.PRIMITIVE : TypeKind.OBJECT;
    }

    @Override
    public int hashCode() {
        return handle.hashCode();
    }

    @Override
    public void setWidth(int newWidth) {
        this.endIndex = newWidth;
    }

    @Override
    public void setHeight(int newHeight) {
        // The handle call runs while holding this node's lock.
        synchronized (this) {
            handle.setDepth(newHeight);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        handle.setExpanded(visible);
    }

    @Override
    public Label getLabel() {
        return renderer;
    }

    @Override
    public String toString() {
        // setRenderer must have been called first; with no renderer this throws
        // NullPointerException.
        return renderer.getDisplayText();
    }

    public ValueNode5 getHandle() {
        return handle;
    }

    void addModifier(Modifier modifier) {
        modifiers.add(modifier);
    }

    void removeModifier(Modifier modifier) {
        modifiers.remove(modifier);
    }

    void addFlag(Flag flag) {
        flags.add(flag);
    }

    String getFallbackName() {
        return fallbackName;
    }

    void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    void setOverrideText(String overrideText) {
        this.overrideText = overrideText;
    }

    void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    void setText(String text) {
        this.text = text;
    }

    void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    void setPrimitive(boolean primitive) {
        this.primitive = primitive;
    }

    void setFallbackName(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    void setForcePrefix(boolean forcePrefix) {
        this.forcePrefix = forcePrefix;
    }

    void setRenderer(Label renderer) {
        this.renderer = renderer;
    }

    void setMarker(ColorRole marker) {
        this.marker = marker;
    }

    void setDecl(String decl) {
        this.decl = decl;
    }

    /**
     * Decodes the length-prefixed entries of a packed string into the target array,
     * starting at the given position, and returns the next free position.
     */
    private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
        int length = firstLength;
        int start = 0;
        while (true) {
            target[count++] = decode(key, toChars(packed.substring(start, start + length)));
            start += length;
            if (start >= packed.length()) {
                return count;
            }
            // Same length-prefixed layout as above: each entry's length is the code of the char
            // following the previous entry.
            length = packed.charAt(start);
            start++;
        }
    }

    /**
     * Prepares an embedded string for decoding.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            // Single-char strings get an extra XOR with this class's own constant.
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    /**
     * Reverses the character scrambling of an embedded string.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Seven masks cycle by position, and each is combined with the key passed in from the
            // static initializer.
            switch (i % 7) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 48;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
