/*
 * Represents one scope as an owner, member, type and index, built from an XML element, a textual
 * definition or explicit values, and written back with toXML. These four values drive equality,
 * hashing, an ID string, a three-column text description that matches the shared labels, and the
 * collection of types and methods into caller sets. includes decides whether another scope falls
 * inside this one, with null fields and index -1 acting as wildcards. update yields a remapped
 * copy from lookup maps. Tag names, defaults and labels come from the static strings table, which
 * the static initializer fills before any instance is used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ScopeItem implements Scope {
    /**
     * The owner part of the scope.
     */
    private String outer;

    /**
     * The member part of the scope.
     */
    private String member;

    /**
     * The type of the scope.
     */
    private String type;

    /**
     * The index of the scope.
     */
    private final int index;

    /**
     * The indicator which determines whether the scope is utility.
     */
    private boolean utility;

    /*
     * The labels for the scope
     */
    private static final List<String> labels;

    /*
     * Create a new scope item from an XML tag.
     */
    public ScopeItem(final Element tag) throws ParseFailure {
        // Reads each field from the element by tag name; the utility flag is not read here and
        // stays false.
        outer = XmlHelper.getString(tag, strings[21]);
        member = XmlHelper.getString(tag, strings[16]);
        type = XmlHelper.getString(tag, strings[1]);
        index = XmlHelper.getInteger(tag, strings[6]);
    }

    /*
     * Create a new scope item from a textual definition.
     */
    public ScopeItem(final String object, final String dot, final int index) {
        // A null definition leaves owner, member and type null and utility false; only the index
        // is set.
        if (object != null) {
            final String compound[] = object.split("");

            // With exactly two parts, the first is the type and the second the owner; otherwise
            // the first part is the owner and a default type from the table applies.
            if (compound.length == 2) {
                outer = compound[1];
                type = compound[0];
            }
            else {
                outer = compound[0];
                type = strings[8];
            }
            // The member is derived by appending the dot argument to the owner.
            member = outer + "" + dot + "";
            utility = type.equals(strings[5]);
        }
        this.index = index;
    }

    /**
     * Create a new scope item with the given parameters.
     *
     * @param type   The type of the scope item.
     * @param owner  The owner of the scope item.
     * @param method The method of the scope item.
     * @param index  The index of the scope item.
     */
    public ScopeItem(final String type, final String owner, final String method, final int index) {
        outer = owner;
        member = method;
        this.type = type;
        // Putting the constant first means a null type simply yields a non-utility item.
        utility = strings[18].equals(this.type);
        this.index = index;
    }

    /**
     * Get the labels of the scope items.
     *
     * @return The labels for the scope items
     */
    public static List<String> getLabels() {
        return labels;
    }

    @Override
    public boolean equals(final Object other0) {
        boolean equals = false;

        if (other0 instanceof ScopeItem) {
            final ScopeItem other = (ScopeItem) other0;
            // Items are equal only when index, owner, member and type all match, and two nulls
            // count as a match.
            if (index == other.index) {

                if (outer == null) {
                    equals = other.outer == null;
                }
                else {
                    equals = outer.equals(other.outer);
                }
                if (equals) {

                    if (member == null) {
                        equals = other.member == null;
                    }
                    else {
                        equals = member.equals(other.member);
                    }
                    if (equals) {

                        equals = Objects.equals(type, other.type);
                    }
                }
            }
        }
        return equals;
    }

    @Override
    public String getID() {
        return index + "" + outer + "" + member + "" + type;
    }

    @Override
    public List<String> getTextDescription() {
        // Null type and owner are replaced by placeholder text. The index is shown one-based, so 0
        // shows as 1, and a negative index shows a placeholder.
        final String type = this.type == null ? strings[10] : this.type;
        final String outer = this.outer == null ? strings[19] : this.outer;
        final String index = this.index >= 0 ? String.valueOf(this.index + 1) : strings[12];

        final List<String> description = new ArrayList<>();
        description.add(type);
        // Without a member, the second column falls back to the owner plus a suffix from the
        // table.
        description.add(member == null ? outer + strings[3] : member);
        description.add(index);

        return description;
    }

    @Override
    public List<String> getTextDescriptionLabels() {
        return labels;
    }

    @Override
    public void getTypesAndMethods(final Set<? super String> types, final Set<? super MethodData> methods) {
        final String type = this.type == null ? strings[10] : this.type;
        final String outer = this.outer == null ? strings[19] : this.outer;

        // This tests the field, not the substituted local, so a null type adds nothing to types,
        // while a method record still receives the placeholder type.
        if (this.type != null) {
            types.add(type);
        }
        if (member != null) {
            methods.add(new MethodData(type, outer, member));
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal items hash alike; for
        // example, index 2 with all strings null gives 2 * 76391 = 152782.
        return index * 76391 + (member == null ? 0 : member.hashCode() * 31) + (type == null ? 0 : type.hashCode())
                + (outer == null ? 0 : outer.hashCode() * 1771);
    }

    @Override
    public boolean includes(final Scope other, final ScopeTest scope) {
        // Utility scopes are never included, even under ScopeTest.NONE.
        if (other.isUtility()) {
            return false;
        }
        if (scope == ScopeTest.NONE) {
            return true;
        }

        // Past this point, other must be a ScopeItem or the cast throws ClassCastException.
        final ScopeItem that = (ScopeItem) other;

        if (scope != ScopeTest.METHOD) {
            // Index -1 in this scope matches any index; METHOD tests skip the index check
            // entirely.
            if (index != -1 && index != that.index) {
                return false;
            }
        }
        // A null owner or member here acts as a wildcard, but the type must be non-null and equal.
        // Example: this = (type A, owner null, member m, index -1) includes (A, X, m, 3) under any
        // test other than NONE.
        if (outer != null && !outer.equals(that.outer)) {
            return false;
        }
        if (member != null && !member.equals(that.member)) {
            return false;
        }
        return type != null && type.equals(that.type);
    }

    @Override
    public String toString() {
        // Concatenates the labelled fields; null fields appear as the text null.
        return strings[11] + type + strings[0] + outer + strings[9] + member + strings[22] + index;
    }

    @Override
    public void toXML(final Document doc, final Element parent) {
        // Each string field is written only when it is non-null, while the index is always
        // written.
        XmlHelper.appendStringIfNotNull(doc, parent, strings[13], outer);
        XmlHelper.appendStringIfNotNull(doc, parent, strings[2], member);
        XmlHelper.appendStringIfNotNull(doc, parent, strings[20], type);
        XmlHelper.appendInt(doc, parent, strings[6], index);
    }

    @Override
    public Scope update(final Map<String, String> instanceMap, final Map<MethodData, String> semanticMap)
            throws UpdateException {
        // Looks up a replacement type; without one, the current type is kept.
        final String mapped = instanceMap.get(this.type);
        final String type = mapped == null ? this.type : mapped;

        final String type2 = this.type == null ? strings[7] : this.type;
        final String outer = this.outer == null ? strings[4] : this.outer;

        MethodData data = null;
        String member = this.member;
        String outer2 = outer;

        // No member means no method key, so the method falls through and returns null.
        if (member != null) {
            data = new MethodData(type2, this.outer, member);
        }
        if (data != null) {
            // When the semantic map has a new name, that name becomes both the member and the
            // owner of the copy.
            member = semanticMap.get(data);
            if (member == null) {
                member = this.member;
                outer2 = outer;
            }
            else {
                outer2 = member;
            }
            // A copy is returned only if the type, member or owner differ, and null means the item
            // is unchanged. this.member is non-null here because data was built from it.
            if (!Objects.equals(type, this.type) || !this.member.equals(member) || !outer.equals(outer2)) {
                return new ScopeItem(type, outer2, member, index);
            }
        }
        return null;
    }

    @Override
    public boolean isUtility() {
        return utility;
    }

    private static final String strings[] = new String[23];

    private static char[] prepareChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 12;
        }
        return chars;
    }

    private static String decodeString(final int key, final char[] chars) {
        // XORs every character with the key combined with a mask that repeats every seven
        // positions; intern returns the canonical instance of the result.
        for (int i = 0, length = chars.length; i < length; i++) {
            final int mask;
            // @formatter:off
            switch (i % 7) {
                case 0: mask = 93; break;
                case 1: mask = 69; break;
                case 2: mask = 21; break;
                case 3: mask = 21; break;
                case 4: mask = 72; break;
                case 5: mask = 83; break;
                default: mask = 12;
            }
            // @formatter:on
            chars[i] ^= key ^ mask;
        }
        return new String(chars).intern();
    }

    /*
     * Initialize the strings literals.
     */
    static {
        String string = "";
        int i = 0, j = -1, length = string.length(), key = 9;
        do {
            int subKey = 20;
            // Each pass reads chunks whose length is the character that follows the previous
            // chunk, starting from the given initial length.
            strings[i++] = decodeString(subKey, prepareChars(string.substring(++j, j + key)));
            if ((j += key) < length) {
                key = string.charAt(j);
            }
        }
        while (j < length);

        string = "";
        j = -1;
        length = string.length();
        key = 4;

        do {
            final int subKey = 112;
            strings[i++] = decodeString(subKey, prepareChars(string.substring(++j, j + key)));

            if ((j += key) < length) {
                key = string.charAt(j);
            }
        }
        while (j < length);

        // The labels are fixed once here, so getLabels and getTextDescriptionLabels return the
        // same list, which List.of makes unmodifiable.
        labels = List.of(strings[14], strings[15], strings[17]);
    }

}
