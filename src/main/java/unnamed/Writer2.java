/*
 * Callback interface through which tree nodes report their structure. Node bodies call these
 * methods after visiting their nested nodes, and Child.accept follows each body with
 * emitLabelBlock, so an implementation receives inner nodes before outer ones. Positions arrive
 * either as int offsets or as Position2 labels, whose starts and ends the implementation reads.
 */
package unnamed;

import java.util.List;

public interface Writer2 {

	public void markLabels(
			List<Integer> startLabels,
			List<Integer> endLabels);

	public void emitPair(
			int index,
			int value);

	public void emitSlot(
			int index,
			int value);

	public void emitBlock(
			List<? extends Position2> labels,
			boolean flag,
			boolean otherFlag,
			Position2 start,
			Position2 guard,
			int index,
			Position2 elseLabel,
			int count,
			Position2 tail,
			boolean last);

	public void emitTarget(
			int index,
			int value);

	public void emitSpan(
			int from,
			int to,
			Position2 label,
			int index,
			Position2 endLabel,
			int tail);

	/**
	 * Called by SwitchNode3. Its parameter order differs from emitBlock, to which CodeEmitter
	 * delegates.
	 */
	public void emitLoop(
			List<? extends Position2> labels,
			Position2 start,
			Position2 guard,
			int index,
			Position2 elseLabel,
			Position2 tail,
			Position2 end);

	/**
	 * innerStart and innerEnd are -1 when InvokeNode has no inner node.
	 */
	public void emitCall(
			int start,
			List<? extends Position2> labels,
			Position2 marker,
			int argCount,
			int innerStart,
			int innerEnd,
			int end,
			boolean flagA,
			boolean flagB);

	public void emitCompare(
			Position2 start,
			int index,
			Position2 end,
			boolean flag);

	/**
	 * Called by Child.accept for every node after its body. children is null when no label markers
	 * were set, and flagB is always false from that caller.
	 */
	public void emitLabelBlock(
			int start,
			List<LabelMarkerNode> children,
			int end,
			boolean fixed,
			boolean flagB);

	public void emitLocal(
			int index,
			int value);

	public void emitTriple(
			int index,
			int value,
			int end);

	public void emitIndexed(
			int index,
			int value,
			int end);

	public void emitFlagged(
			boolean flag,
			int start,
			int end);

	public void emitFlaggedAlt(
			boolean flag,
			int start,
			int end);

	public void emitBoolOp(
			int start,
			int origin,
			boolean flag,
			int end);

	public void emitBoolOpAlt(
			int start,
			boolean flagA,
			boolean flagB,
			int end);

	public void emitJump(
			int index,
			int value,
			int end);

	public void emitGuardedJump(
			int index,
			int value,
			int end);

	public void emitAlias(
			int index,
			int value);

	/**
	 * firstIndex is -1 when NewArrayNode has neither initializers nor an extra target.
	 */
	public void emitRangeWide(
			boolean flag,
			int start,

			int origin,

			int dimStart,
			int dimEnd,

			int firstIndex,
			int end);

	public void emitCheck(
			boolean flag,
			int start,
			int middle,
			int second,
			int end);

	/**
	 * lastElementEnd is -1 for an empty ArrayNode.
	 */
	public void emitSpanAlt(
			int start,
			int origin,
			Position2 openingLabel,
			int lastElementEnd,
			Position2 closingLabel,
			int end);

	public void emitFieldOp(
			int start,
			int origin,

			int middle,

			BytecodeNode target,
			boolean flag);

	public void emitFinal(
			int index,
			int value);

}
