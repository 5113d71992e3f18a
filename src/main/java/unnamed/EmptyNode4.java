package unnamed;

public class EmptyNode4 extends Literal {
    public EmptyNode4() {
        super(8);
    }
}
