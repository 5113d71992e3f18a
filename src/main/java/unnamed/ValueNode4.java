/*
 * A mutable display node for one value, filled in through package-private setters and read through
 * ValueNode3. Equality, hashing, setHeight and setVisible all go to the parent, so setParent must
 * run before any of them. formatChild assembles display text from a name, the value text and an
 * optional qualifier. It uses a different layout when the argument node carries Flag.MASKED, and
 * reads that node's declaredType and this node's fallbackName. Several getters return fields under
 * other names, so the pairings below matter when changing them.
 */
package unnamed;

import java.util.EnumSet;

public class ValueNode4 implements ValueNode3
{
    private final EnumSet<Modifier> modifiers = EnumSet.noneOf(Modifier.class);
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);
    private String fallbackName;
    private ValueOwner parent;
    private DelimitedString location;
    private boolean primitive;
    /**
     * MARKER until setKind changes it. getContext returns it.
     */
    private ColorRole kind = ColorRole.MARKER;
    private String summary;
    private String valueText;
    private String declaredType;
    private String prefix;
    private String suffix;
    private boolean error;
    private boolean overrideName;
    private boolean qualified;
    /**
     * Starts at 10. getIndex returns it and setIndex replaces it.
     */
    private int displayWidth = 10;
    /**
     * Set by setRank and returned by getWidth.
     */
    private int rank;
    /**
     * Written by setWidth and returned by getHeight.
     */
    private int position;

    @Override
    public boolean equals(Object otherObject)
    {
        if (!(otherObject instanceof ValueNode4))
        {
            return false;
        }
        ValueNode4 otherNode = (ValueNode4) otherObject;
        // Two nodes with equal parents are equal, whatever their other fields. A null parent
        // throws NullPointerException.
        return parent.equals(otherNode.parent);
    }

    @Override
    public int getIndex()
    {
        return displayWidth;
    }

    @Override
    public void setIndex(int index)
    {
        this.displayWidth = index;
    }

    @Override
    public int getWidth()
    {
        return rank;
    }

    @Override
    public int getHeight()
    {
        return position;
    }

    @Override
    public Object getValue()
    {
        return this;
    }

    @Override
    public EnumSet<Modifier> getFlags()
    {
        // Returns a copy, so callers cannot change this node's modifier set.
        return modifiers.clone();
    }

    @Override
    public String getTypeName()
    {
        return prefix;
    }

    @Override
    public String getDisplayName()
    {
        return suffix;
    }

    @Override
    public EnumSet<Flag> getStates()
    {
        // Returns a copy of the flags, such as MASKED, that other nodes read in formatChild.
        return flags.clone();
    }

    @Override
    public String formatChild(String leadingText, ValueNode3 argumentNode)
    {
        String name;
        String formattedValue;
        if (valueText == null)
        {
            // With no value text there is nothing to show, so the result is null.
            return null;
        }
        // An error node yields text only when an argument node is given.
        if (error && argumentNode == null)
        {
            return null;
        }
        if (overrideName)
        {
            // overrideName replaces the leading text with the declared type; otherwise a null
            // leading text becomes "".
            name = declaredType;
        }
        else
        {
            name = leadingText == null ? "" : leadingText;
        }
        if (qualified)
        {
            // With qualified set, fragment 1, then the prefix and fragment 3 when the prefix is
            // non-null, come before the value text.
            String qualifiedPrefix = prefix != null ? prefix + stringTable[3] : "";
            String qualifiedValue = valueText;
            formattedValue = stringTable[1] + qualifiedPrefix + qualifiedValue;
        }
        else
        {
            formattedValue = valueText;
        }
        if (overrideName || (leadingText != null && !valueText.startsWith("")))
        {
            name = name + "";
        }
        if (argumentNode != null)
        {
            // The argument must be a ValueNode4, or the cast throws ClassCastException.
            ValueNode4 otherNode = (ValueNode4) argumentNode;
            if (otherNode.flags.contains(Flag.MASKED))
            {
                String actualTypeName;
                String argumentNodeActualTypeName = otherNode.declaredType;
                // Falls back to this node's fallbackName when the other node has no declared type.
                // The dot test below then needs a non-null name.
                if (argumentNodeActualTypeName == null)
                {
                    argumentNodeActualTypeName = fallbackName;
                }
                String fullyQualifiedTypeName = argumentNodeActualTypeName;
                // A dotted name such as "java.lang.String" selects fragment 0, while "int" selects
                // the empty string.
                if (fullyQualifiedTypeName.indexOf('.') >= 0)
                {
                    fullyQualifiedTypeName = stringTable[0];
                }
                else
                {
                    fullyQualifiedTypeName = "";
                }
                String typeName = fullyQualifiedTypeName;
                actualTypeName = argumentNodeActualTypeName;
                String namePart = name;
                String valuePart = formattedValue;
                String[] table = stringTable;
                // The masked layout is fragment 4, then the dot-dependent part, type name,
                // fragment 2, name and value.
                return table[4] + typeName + actualTypeName + table[2] + namePart + valuePart + "";
            }
            else
            {
                // Without MASKED, the result is the plain name followed by the value.
                return name + formattedValue;
            }
            
        }
        else
        {
            return name + formattedValue;
        }

    }

    @Override
    public ColorRole getContext()
    {
        return kind;
    }

    @Override
    public String getText()
    {
        return summary;
    }

    @Override
    public TypeKind getLocation()
    {
        // The primitive flag maps to PRIMITIVE and anything else to OBJECT.
        return primitive ? TypeKind.PRIMITIVE : TypeKind.OBJECT;
    }

    @Override
    public int hashCode()
    {
        // Matches equals: nodes with equal parents share a hash. A null parent throws.
        return parent.hashCode();
    }

    @Override
    public void setWidth(int width)
    {
        // Stores into position, which getHeight returns.
        position = width;
    }

    @Override
    public void setHeight(int height)
    {
        // Holds this node's monitor while forwarding the height to the parent.
        synchronized (this)
        {
            parent.setHeight(height);
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        parent.setVisible(visible);
    }

    @Override
    public DelimitedString getPresentation()
    {
        return location;
    }

    @Override
    public String toString()
    {
        // Requires setLocation first, or this throws NullPointerException.
        return location.getText();
    }

    public ValueOwner getParent()
    {
        return parent;
    }

    void addModifier(Modifier modifier)
    {
        modifiers.add(modifier);
    }

    void removeModifier(Modifier modifier)
    {
        modifiers.remove(modifier);
    }

    void addFlag(Flag flag)
    {
        flags.add(flag);
    }

    String getFallbackName()
    {
        return fallbackName;
    }
    
    void setRank(int rank)
    {
        this.rank = rank;
    }

    void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    void setDeclaredType(String declaredType)
    {
        this.declaredType = declaredType;
    }

    void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    void setValueText(String rowHTML)
    {
        valueText = rowHTML;
    }

    void setQualified(boolean qualified)
    {
        this.qualified = qualified;
    }

    void setPrimitive(boolean primitive)
    {
        this.primitive = primitive;
    }

    void setFallbackName(String fallbackName)
    {
        this.fallbackName = fallbackName;
    }

    void setError(boolean error)
    {
        this.error = error;
    }

    void setOverrideName(boolean overrideName)
    {
        this.overrideName = overrideName;
    }

    void setLocation(DelimitedString location)
    {
        this.location = location;
    }

    void setKind(ColorRole nodeKind)
    {
        kind = nodeKind;
    }

    void setSummary(String summary)
    {
        this.summary = summary;
    }

    void setParent(ValueOwner parent)
    {
        this.parent = parent;
    }

    /**
     * Five fragments used by formatChild, filled once by the static initializer.
     */
    private static final String[] stringTable;

    /**
     * A one-char chunk is pre-XORed with 0x1d; longer chunks pass through unchanged.
     */
    private static char[] toCharArray(String string)
    {
        char[] s = string.toCharArray();
        if (s.length < 2)
        {
            s[0] = (char) (s[0] ^ 0x1d);
        }
        return s;
    }

    /**
     * XORs each char in place with the key mixed with one of seven constants, chosen by position
     * mod 7, and returns the interned result.
     */
    private static String decryptString(int key, char[] s)
    {
        int len = s.length;
        for (int i = 0; len > i; i++)
        {
            switch (i % 7)
            {
                case 0:
                    s[i] = (char)(s[i] ^ (key ^ 0x0B));
                    break;
                case 1:
                    s[i] = (char)(s[i] ^ (key ^ 0x31));
                    break;
                case 2:
                    s[i] = (char)(s[i] ^ (key ^ 0x15));
                    break;
                case 3:
                    s[i] = (char)(s[i] ^ (key ^ 0x29));
                    break;
                case 4:
                    s[i] = (char)(s[i] ^ (key ^ 0x30));
                    break;
                case 5:
                    s[i] = (char)(s[i] ^ (key ^ 0x53));
                    break;
                default:
                    s[i] = (char)(s[i] ^ (key ^ 0x1D));
            }
        }
        return new String(s).intern();
    }

    static
    {
        // The chunks across both inputs must fill exactly these five slots.
        String[] table = new String[5];
        int index = 0;
        String input = "";
        int length = "".length();
        int shift = 6;
        int pos = -1;
        int xorKey = 101;
        boolean lastPart = false;

        // Two packed inputs, each a run of length-prefixed chunks
        while (true)
        {
            // Steps past the length char; the first chunk begins at 0.
            pos++;
            String substring = input.substring(pos, pos + shift);
            char[] chars = toCharArray(substring);
            table[index++] = decryptString(xorKey, chars);
            // pos now points at the next length char, or past the end of the input.
            pos += shift;
            if (pos < length)
            {
                shift = input.charAt(pos);
            }
            else if (lastPart)
            {
                stringTable = table;
                break;
            }
            else
            {
                // Switches to the second input, with chunk length 2 and key 94.
                input = "";
                length = "".length();
                shift = 2;
                pos = -1;
                xorKey = 94;
                lastPart = true;
            }
        }
    }
}
