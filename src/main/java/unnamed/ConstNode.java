/*
 * Node with an integer value, a token and a body statement; emit sends only onBreak with the
 * start, value and end, and emits neither the body nor the token.
 */
package unnamed;

public class ConstNode extends Node2 {
    private final int value;
    private final Position2 token;
    private final Statement body;

    public ConstNode(Position2 start, int value, Position2 token, Statement body, Position2 end) {
        super(start, end);
        this.value = value;
        this.token = token;
        this.body = body;
    }

    public Statement getBody() {
        return body;
    }

    public Position2 getToken() {
        return token;
    }

    public int getValue() {
        return value;
    }


    @Override
    public void emit(ChangeListener visitor) {
        visitor.onBreak(this.getStart(), this.value, this.getEnd());
    }


}
