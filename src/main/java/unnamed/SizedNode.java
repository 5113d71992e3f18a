/*
 * Node with an integer size and a token; emit sends one onContinue event with the start, the size
 * and the end, and the token is only exposed through its getter.
 */
package unnamed;

public class SizedNode extends Node2 {
    private final int size;
    private final Position2 token;

    public SizedNode(Position2 start, int size, Position2 token, Position2 end) {
        super(start, end);
        this.size = size;
        this.token = token;
    }

    public Position2 getToken() {
        return token;
    }

    @Override
    public void emit(ChangeListener visitor) {
        visitor.onContinue(this.getStart(), this.size, this.getEnd());
    }
}
