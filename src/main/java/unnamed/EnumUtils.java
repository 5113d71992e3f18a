/*
 * Looks up enum constants by id, by index or by label, returning a default when nothing matches.
 * It also converts between enum sets and int bit masks made from each constant's index. Two
 * helpers write a set, or the complement of a set, into a DOM tree as one element that holds a
 * child element per constant, named by its id.
 */
package unnamed;

import java.util.EnumSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EnumUtils {

    /**
     * Linear scan in declaration order; the first constant whose id equals the argument wins, so
     * duplicate ids resolve to the earliest constant.
     */
    public static <T extends IndexedEnum> T fromId(Class<? extends T> enumClass, String id, T defaultValue) {
        for (T constant : enumClass.getEnumConstants()) {
            if (constant.getID().equals(id))
                return constant;
        }
        return defaultValue;
    }

    /**
     * The same first-match scan, comparing the numeric index instead.
     */
    public static <T extends IndexedEnum> T fromIndex(Class<? extends T> enumClass, int index, T defaultValue) {
        for (T constant : enumClass.getEnumConstants()) {
            if (constant.getIndex() == index)
                return constant;
        }
        return defaultValue;
    }

    public static <T extends LabeledEnum> T fromLabel(Class<? extends T> enumClass, String label, T defaultValue) {
        for (T constant : enumClass.getEnumConstants()) {
            if (constant.getLabel().equals(label))
                return constant;
        }
        return defaultValue;
    }

    /**
     * The index is treated as a bit flag, and a constant joins when it shares any bit with mask;
     * for example, mask 6 picks indices 2, 4 and 6, and mask 0 gives an empty set.
     */
    public static <T extends Enum<T> & IndexedEnum> EnumSet<T> filterByIndex(Class<T> enumSet, int mask) {
        EnumSet<T> result = EnumSet.noneOf(enumSet);
        for (T constant : enumSet.getEnumConstants()) {
            if ((constant.getIndex() & mask) != 0)
                result.add(constant);
        }
        return result;
    }

    /**
     * ORs the indices together, so {2, 4} gives 6 and an empty set gives 0; this reverses
     * filterByIndex when each index is a distinct single bit.
     */
    public static <T extends Enum<T> & IndexedEnum> int toMask(EnumSet<T> enumSet) {
        int mask = 0;
        for (T constant : enumSet)
            mask |= constant.getIndex();
        return mask;
    }

    public static <T extends Enum<T> & IndexedEnum> void appendEnumSet(
        Document document, Node node, EnumSet<T> complementSet, String tagName
    ) {
        // An empty set adds no element at all, so an absent element means no constants.
        if (complementSet.isEmpty())
            return;
        Element element = document.createElement(tagName);
        for (var enumValue : complementSet)
            element.appendChild(document.createElement(enumValue.getID()));
        node.appendChild(element);
    }

    public static <T extends Enum<T> & IndexedEnum> void appendComplement(
        Document document, Node node, EnumSet<T> enumSet, String tagName
    ) {
        // Writes only the constants missing from enumSet, so the element appears only when at
        // least one constant is absent.
        EnumSet<T> complementSet = EnumSet.complementOf(enumSet);
        appendEnumSet(document, node, complementSet, tagName);
    }

}
