/*
 * Mutable record that collects class and interface declarations in two separate lists, plus three
 * flags and two name strings, all filled through setters. The per-list getters return read-only
 * views. getAllTypes returns a new list with classes first, then interfaces.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassInfo {
    private final java.util.List<TypeDeclaration> classes = new ArrayList<>();
    private final java.util.List<TypeDeclaration> interfaces = new ArrayList<>();
    /**
     * All three flags start false. Nothing in this class resets them once set.
     */
    private boolean anonymous;
    private boolean hidden;
    private boolean enumType;
    private String superClassName;
    private String outerClassName;

    public void addClass(TypeDeclaration type) {
        this.classes.add(type);
    }

    public void addInterface(TypeDeclaration type) {
        this.interfaces.add(type);
    }

    public java.util.List<TypeDeclaration> getClasses() {
        // Unmodifiable view backed by the live list, so classes added later still show through it.
        return Collections.unmodifiableList(this.classes);
    }

    public java.util.List<TypeDeclaration> getAllTypes() {
        // Fresh ArrayList, so a caller may change it without touching the model.
        java.util.List<TypeDeclaration> result = new ArrayList<>(this.classes);
        result.addAll(this.interfaces);
        return result;
    }

    public String getOuterClassName() {
        return this.outerClassName;
    }

    public java.util.List<TypeDeclaration> getInterfaces() {
        return Collections.unmodifiableList(this.interfaces);
    }

    public String getSuperClassName() {
        return this.superClassName;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isEnumType() {
        return this.enumType;
    }

    public boolean isAnonymous() {
        return this.anonymous;
    }

    public void setOuterClassName(String outerClassName) {
        this.outerClassName = outerClassName;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setEnumType(boolean enumType) {
        this.enumType = enumType;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setSuperClassName(String superClassName) {
        this.superClassName = superClassName;
    }
}
