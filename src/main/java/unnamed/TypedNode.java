package unnamed;

class TypedNode extends Literal {
    final int index;

    TypedNode(int type, int index) {
        super(type);
        this.index = index;
    }
}
