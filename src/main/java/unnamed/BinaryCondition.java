/*
 * Base for two-operand resolvers that hold a label and an inversion flag and mark themselves
 * flagged. Such a resolver counts as true only when the memoized conditions of both operands hold.
 */
package unnamed;

abstract class BinaryCondition extends LazyResolver {
    protected String label;
    protected LazyResolver left;
    protected LazyResolver right;
    protected boolean inverted;

    protected BinaryCondition(LazyResolver left, LazyResolver right, String label, Position position, boolean inverted) {
        super(position);
        this.left = left;
        this.right = right;
        this.label = label;
        this.inverted = inverted;
        this.setFlagged(true);
    }

    @Override
    public boolean computeCondition() {
        // This short-circuits: when left is false, right.checkCondition is never called, so
        // right's result stays unmemoized.
        return this.left.checkCondition() && this.right.checkCondition();
    }

    @Override
    public boolean isInverted() {
        return this.inverted;
    }
}
