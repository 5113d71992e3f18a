package unnamed;

/**
 * A reference to a type.
 */
public class TypeRef3
{
    private final long id;
    private final SymbolInfo owner;
    private final PlaceholderType type;

    /**
     * Creates the reference.
     *
     * @param symbol the unique instance to be represented
     */
    public TypeRef3(SymbolInfo symbol) {
        this(symbol, symbol.getTimestamp(), symbol.getOwner());
    }

    /**
     * Creates the reference.
     *
     * @param owner  the owning variable
     * @param id     the id of the instance
     * @param type   the instance type
     */
    public TypeRef3(SymbolInfo owner, long id, PlaceholderType type) {
        this.owner = owner;
        this.id = id;
        this.type = type;
    }

    /**
     * Returns the name of this type.
     *
     * @return the type name
     */
    public String getTypeName() {
        return type.getName(null);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof TypeRef3) {
            TypeRef3 typeRef = (TypeRef3) object;
            return id == typeRef.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (int) id;
    }

    /**
     * Determines if two references are the same, as {@link #equals} does.
     *
     * @param other the other type ref
     * @return {@code true} if they are the same
     */
    public boolean isSameAs(TypeRef3 other) {
        return equals(other);
    }

    /**
     * Returns the variable type.
     *
     * @return the type
     */
    public PlaceholderType getType() {
        return type;
    }

    /**
     * Returns the owning variable.
     *
     * @return the owner variable
     */
    public SymbolInfo getOwner() {
        return owner;
    }

    /**
     * Returns the id of the instance.
     *
     * @return the instance id
     */
    public long getId() {
        return id;
    }

    /**
     * Returns whether this reference is active, as reported by its owner.
     *
     * @return {@code true} if this reference is currently active
     */
    public boolean isActive() {
        return owner.isPlaceholder();
    }
}
