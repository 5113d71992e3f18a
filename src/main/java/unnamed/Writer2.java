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
			List<? extends Location2> labels,
			boolean flag,
			boolean otherFlag,
			Location2 start,
			Location2 guard,
			int index,
			Location2 elseLabel,
			int count,
			Location2 tail,
			boolean last);

	public void emitTarget(
			int index,
			int value);

	public void emitSpan(
			int from,
			int to,
			Location2 label,
			int index,
			Location2 endLabel,
			int tail);

	public void emitLoop(
			List<? extends Location2> labels,
			Location2 start,
			Location2 guard,
			int index,
			Location2 elseLabel,
			Location2 tail,
			Location2 end);

	public void emitCall(
			int start,
			List<? extends Location2> labels,
			Location2 marker,
			int argCount,
			int innerStart,
			int innerEnd,
			int end,
			boolean flagA,
			boolean flagB);

	public void emitCompare(
			Location2 start,
			int index,
			Location2 end,
			boolean flag);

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

	public void emitSpanAlt(
			int start,
			int origin,
			Location2 openingLabel,
			int lastElementEnd,
			Location2 closingLabel,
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
