/*
 * Holds a member's type, owning class, descriptor, name and two flag words; package code sets the
 * fields directly, since the constructor takes no arguments.
 */
package unnamed;

public final class MemberDeclaration {
    TypeRef type;
    ClassRef owner;
    String descriptor;
    String name;
    /**
     * Bits 1, 2, 4 and 8 are read as public, private, protected and static.
     */
    int accessFlags;
    /**
     * Tested by hasFlag against any mask the caller chooses.
     */
    int extraFlags;

    MemberDeclaration() {
    }

    public TypeRef getType() {
        return this.type;
    }

    public ClassRef getOwner() {
        return this.owner;
    }

    public String getDescriptor() {
        return this.descriptor;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasFlag(int flag) {
        return (this.extraFlags & flag) != 0;
    }

    public boolean isPublic() {
        return (this.accessFlags & 1) != 0;
    }

    public boolean isPrivate() {
        return (this.accessFlags & 2) != 0;
    }

    public boolean isStatic() {
        return (this.accessFlags & 8) != 0;
    }

    public boolean isProtected() {
        return (this.accessFlags & 4) != 0;
    }
}
