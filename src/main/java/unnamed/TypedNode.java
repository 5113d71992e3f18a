package unnamed;

/**
 * Literal node with a type code passed in by the caller and an int index.
 */
class TypedNode extends TaggedLiteral {
    final int index;

    TypedNode(int type, int index) {
        super(type);
        this.index = index;
    }
}
