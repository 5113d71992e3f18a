package unnamed;

public class BooleanNode2 extends Child {

	private final boolean flag;

	public BooleanNode2(boolean flag, Location2 start, Location2 end) {
		super(start, end);
		this.flag = flag;
	}

	@Override
	public void emitBody(Writer2 writer) {
		writer.emitFlagged(
				flag,
				getStart(),
				getEnd());
	}

}
