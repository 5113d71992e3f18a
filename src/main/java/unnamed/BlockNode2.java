/*
 * Holds a block's statements together with the labels, flags and positions that frame them.
 * emitBody visits each statement in list order and then passes the framing data to emitBlock, so
 * the writer sees the nested statements before the enclosing block.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class BlockNode2 extends Child {

	private final List<? extends Position2> labels;

	private final Position2 guardLabel;

	private final boolean flag;

	private final Position2 elseLabel;

	private final Position2 tailLabel;

	private final int count;

	private final int index;

	private final List<? extends Child> statements;

	private final boolean lastFlag;

	public BlockNode2(
			List<? extends Position2> labels,
			boolean flag,
			Position2 start,
			Position2 guardLabel,
			int index,
			Position2 elseLabel,
			int count,
			List<? extends Child> statements,
			Position2 tailLabel,
			Position2 end,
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

		// The second flag is always false here. The start position comes from getFirst(), which
		// setStartLabel or setChildren may have moved after construction.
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
