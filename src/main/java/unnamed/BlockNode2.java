package unnamed;

import java.util.Collections;
import java.util.List;

public class BlockNode2 extends Child {

	private final List<? extends Location2> labels;

	private final Location2 guardLabel;

	private final boolean flag;

	private final Location2 elseLabel;

	private final Location2 tailLabel;

	private final int count;

	private final int index;

	private final List<? extends Child> statements;

	private final boolean lastFlag;

	public BlockNode2(
			List<? extends Location2> labels,
			boolean flag,
			Location2 start,
			Location2 guardLabel,
			int index,
			Location2 elseLabel,
			int count,
			List<? extends Child> statements,
			Location2 tailLabel,
			Location2 end,
			boolean lastFlag) {
		super(start, end);
		this.flag = flag;
		this.guardLabel = guardLabel;
		this.labels = labels;
		this.elseLabel = elseLabel;
		this.count = count;
		this.tailLabel = tailLabel;
		this.index = index;
		this.statements = statements;
		this.lastFlag = lastFlag;
	}

	@Override
	public void emitBody(Writer2 writer) {

		for (Child statement : statements) {
			statement.accept(writer);
		}

		writer.emitBlock(
				Collections.unmodifiableList(labels),
				flag,
				false,
				getFirst(),
				guardLabel,
				index,
				elseLabel,
				count,
				tailLabel,
				lastFlag);

	}

}
