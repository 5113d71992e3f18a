/*
 * Statement spanning one token whose emit reports nothing.
 */
package unnamed;

public class EmptyNode2 extends Statement {
    public EmptyNode2(Position2 start) {
        super(start, start);
    }

    @Override
    public void emit(ChangeListener visitor) {

    }

}
