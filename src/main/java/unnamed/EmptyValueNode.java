/*
 * ValueNode3 placeholder with no content. Its sizes and index are zero, its setters do nothing,
 * and most getters return null. All instances are equal whatever their two flags are, and the
 * constant hash keeps this consistent.
 */
package unnamed;

import java.util.EnumSet;

public record EmptyValueNode(boolean flagA, boolean flagB) implements ValueNode3 {
    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public void setIndex(int n) {
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public EnumSet<Modifier> getFlags() {
        // Flags come back as a new empty set. getStates returns null instead, so callers must
        // check that one for null.
        return EnumSet.noneOf(Modifier.class);
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public EnumSet<Flag> getStates() {
        return null;
    }

    @Override
    public String formatChild(String string, ValueNode3 valueNode3) {
        return null;
    }

    @Override
    public ColorRole getContext() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public TypeKind getLocation() {
        return null;
    }

    @Override
    public void setWidth(int n) {
    }

    @Override
    public void setHeight(int n) {
    }

    @Override
    public void setVisible(boolean bl) {
    }

    @Override
    public DelimitedString getPresentation() {
        return null;
    }

    @Override
    public boolean equals(Object object) {
        // Equality ignores flagA and flagB, so EmptyValueNode(true, false) equals
        // EmptyValueNode(false, true).
        return object instanceof EmptyValueNode;
    }

    @Override
    public int hashCode() {
        return 235235;
    }
}
