/*
 * Statement between two tokens carrying a Base marker exposed by getMarker; its emit reports
 * nothing.
 */
package unnamed;

public class MarkedNode extends Statement {
    private final Base marker;

    public MarkedNode(Position2 start, Position2 end, Base marker) {
        super(start, end);
        this.marker = marker;
    }

    public Base getMarker() {
        return marker;
    }

    @Override
    public void emit(ChangeListener visitor) {

    }
}
