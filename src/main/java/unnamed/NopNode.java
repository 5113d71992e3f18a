/*
 * Statement spanning two tokens that adds no behaviour of its own.
 */
package unnamed;

public class NopNode extends Statement {
    public NopNode(Position2 start, Position2 end) {
        super(start, end);
    }
}
