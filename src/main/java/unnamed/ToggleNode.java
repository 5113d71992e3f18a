/*
 * Statement carrying a token and an enabled flag. It emits nothing, and isEmpty returns the flag,
 * so an enabled toggle counts as empty.
 */
package unnamed;

public class ToggleNode extends Statement {
    private final Position2 token;
    private final boolean enabled;

    public ToggleNode(Position2 start, Position2 token, boolean enabled, Position2 end) {
        super(start, end);
        this.token = token;
        this.enabled = enabled;
    }

    public Position2 getToken() {
        return token;
    }

    @Override
    public boolean isEmpty() {
        return enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void emit(ChangeListener visitor) {
    }

}
