/*
 * Describes a named value of a JDI type that belongs to a NodeKind owner. The constructor computes
 * the type name once through JdiUtils. Identity is the owner, name and type name together, so
 * records whose Type objects differ but share a type name are equal. The synthetic flag is left
 * out of equals and hashCode.
 */
package unnamed;

import com.sun.jdi.Type;

import java.util.Objects;

public class SymbolRecord implements ActivationCheck {
    private final String name;
    private final Type type;
    private final String typeName;
    private final NodeKind owner;
    private final boolean synthetic;

    public SymbolRecord(String name, Type type, NodeKind owner, boolean synthetic) {
        this.name = name;
        this.type = type;
        this.typeName = JdiUtils.typeName(this.type);
        this.owner = owner;
        this.synthetic = synthetic;
    }


    @Override
    public boolean equals(Object other) {
        // The owners are compared by reference.
        return (other instanceof SymbolRecord && this.owner == ((SymbolRecord)other).owner && HashUtil.pairsEqual(new Object[] { this.name, ((SymbolRecord)other).name, this.typeName, ((SymbolRecord)other).typeName }));
    }


    public NodeKind getOwner() {
        return this.owner;
    }


    public Type getType() {
        return this.type;
    }


    @Override
    public int hashCode() {
        return Objects.hash(this.owner, this.name, this.typeName);
    }


    /**
     * Reports the synthetic flag given at construction.
     */
    @Override
    public boolean check() {
        return this.synthetic;
    }


    @Override
    public String toString() {
        return this.name;
    }
}
