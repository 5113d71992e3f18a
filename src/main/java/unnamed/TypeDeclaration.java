package unnamed;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * A type declared in a Java source: its kind, name, where its declaration starts and ends, and its
 * modifiers.
 */
public class TypeDeclaration {
    private final DeclarationKind kind;
    private final String name;
    private final int start;
    private final int end;
    private final EnumSet<ModifierKind> modifiers;

    public TypeDeclaration(DeclarationKind kind, String name, int start, int end, EnumSet<ModifierKind> modifiers) {
        this.kind = kind;
        this.name = name;
        this.start = start;
        this.end = end;
        // A copy, so the caller's later changes to its set never show here; a null set throws.
        this.modifiers = EnumSet.copyOf(modifiers);
    }

    public DeclarationKind getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public Set<ModifierKind> getModifiers() {
        // A read-only view: callers can not change the declaration's modifiers through it.
        return Collections.unmodifiableSet(modifiers);
    }
}
