package unnamed;

public class EmptyNode5 extends Child {

	public EmptyNode5(Location2 start, Location2 end) {
		super(start, end);
	}

	@Override
	public void emitBody(Writer2 writer) {
		writer.emitAlias(
				getStart(),
				getEnd());
	}

}
