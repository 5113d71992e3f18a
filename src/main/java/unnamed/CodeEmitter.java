/*
 * Implements the writer by turning each node callback into packed integer codes recorded through
 * MatchHistory. addReverseLink entries go against start-side offsets and addLink entries against
 * end-side offsets. Each code packs small fields: one at bit 24, one at bit 16, and flags in the
 * lower bits. Many callbacks follow one pattern: a reverse link at the start with 9 in the top
 * field and a forward link at the end of 6 << 24. The structural callbacks first add reverse links
 * for their inner labels.
 */
package unnamed;

import java.util.List;

public class CodeEmitter implements Writer2 {

	@Override
	public void markLabels(List<Integer> first, List<Integer> second) {

		// Every start-label offset gets the same reverse code, (14 << 24) | (3 << 16) =
		// 0x0E030000. Every end-label offset gets a forward 15 << 24.
		for (Integer label : first) {
			MatchHistory.addReverseLink(
					label, (14 << 24) | (3 << 16));
		}

		for (Integer label : second) {
			MatchHistory.addLink(
					label, 15 << 24);
		}

	}

	@Override
	public void emitPair(int index, int value) {
		// emitPair, emitSlot and emitTarget all delegate to emitBasic, so they produce identical
		// records.
		emitBasic(index, value);
	}

	@Override
	public void emitSlot(int index, int value) {
		emitBasic(index, value);
	}

	@Override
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
			boolean last) {

		// Each optional part adds its own reverse link before the block's main code. Guard, else
		// and tail labels are linked by their start offsets, and count is linked only when it is
		// non-negative.
		if (guard != null) {
			MatchHistory.addReverseLink(guard.getStart(), 34 << 24);
		}

		if (elseLabel != null) {
			MatchHistory.addReverseLink(elseLabel.getStart(), 16 << 24);
		}

		if (count >= 0) {
			MatchHistory.addReverseLink(count, 17 << 24);
		}

		if (tail != null) {
			MatchHistory.addReverseLink(tail.getStart(), 16 << 24);
		}

		// The field at bit 8 is 5 when flag is set or the labels have content, and 3 otherwise.
		// For example, last false with no flag and no labels gives (1 << 24) | (1 << 16) | (3 <<
		// 8) = 0x01010300.
		boolean listFlag = flag || Parser.hasContent(labels);

		int typeFlag = last ? (35 << 24) : (1 << 24);

		MatchHistory.addReverseLink(start.getStart(),
				typeFlag | (1 << 16)
						| (listFlag ? (5 << 8) : (3 << 8)));

		// With a tail, index gets a forward 3 << 24 and the tail's end gets a forward 6 << 24.
		// Without a tail, index gets only 2 << 24.
		if (tail != null) {
			MatchHistory.addLink(index, 3 << 24);
			MatchHistory.addLink(tail.getEnd(), 6 << 24);
		} else {
			MatchHistory.addLink(index, 2 << 24);
		}

	}

	@Override
	public void emitTarget(int index, int value) {
		emitBasic(index, value);
	}

	@Override
	public void emitSpan(
			int from,
			int to,
			Position2 label,
			int index,
			Position2 endLabel,
			int tail) {

		// A null label reduces the span to emitBasic's reverse code at from. Otherwise the label,
		// index and end label are linked before the codes at from and to, so endLabel must be
		// non-null whenever label is.
		if (label == null) {
			MatchHistory.addReverseLink(from, 9 << 24 | 4 << 16 | 2 << 8);
		} else {
			MatchHistory.addReverseLink(label.getStart(), 16 << 24);
			MatchHistory.addReverseLink(index, 17 << 24);
			MatchHistory.addReverseLink(endLabel.getStart(), 16 << 24);
			MatchHistory.addReverseLink(from, 1 << 24 | 1 << 16 | 3 << 8);
			MatchHistory.addLink(to, 3 << 24);
		}

		// This tail forward link is added in both branches.
		MatchHistory.addLink(tail, 6 << 24);

	}

	@Override
	public void emitLoop(
			List<? extends Position2> labels,
			Position2 start,
			Position2 guard,
			int index,
			Position2 elseLabel,
			Position2 tail,
			Position2 end) {

		// A loop tail gets its own emitBasic-style pair. The loop is then recorded as a block with
		// count -1, so no count link is added, and end is passed as the block's tail.
		if (tail != null) {
			MatchHistory.addReverseLink(tail.getStart(), 9 << 24 | 4 << 16 | 2 << 8);
			MatchHistory.addLink(tail.getEnd(), 6 << 24);
		}

		emitBlock(labels, false, false, start, guard, index, elseLabel, -1, end, false);

	}

	@Override
	public void emitCall(
			int start,
			List<? extends Position2> labels,
			Position2 marker,
			int argCount,
			int innerStart,
			int innerEnd,
			int end,
			boolean flagA,
			boolean flagB) {

		if (marker != null) {
			MatchHistory.addReverseLink(marker.getStart(), 34 << 24);
		}

		// Example: flagB false, labels with content and flagA true give (1 << 24) | (6 << 8) | 4 =
		// 0x01000604. flagA false adds 2, giving 0x01000606.
		MatchHistory.addReverseLink(start,

				(flagB ? (35 << 24) : (1 << 24))

						| (0 << 16)

						| (Parser.hasContent(labels) ? (6 << 8) : (4 << 8))

						| 4

						| (flagA ? 0 : 2)

		);

		// innerStart is -1 when the call has no inner node, and then only end is linked, with 2 <<
		// 24. Otherwise argCount gets 3 << 24 and end gets 6 << 24.
		if (innerStart >= 0) {
			MatchHistory.addLink(argCount, 3 << 24);
			MatchHistory.addLink(end, 6 << 24);
		} else {
			MatchHistory.addLink(end, 2 << 24);
		}

	}

	@Override
	public void emitCompare(Position2 start, int index, Position2 end, boolean flag) {

		MatchHistory.addReverseLink(start.getStart(), 16 << 24);
		// The index link is skipped when index is negative or flag is set. With flag, the end
		// offset gets a second reverse link; without it, the end gets a forward 4 << 24.
		if (index >= 0 && !flag) {
			MatchHistory.addReverseLink(index, 5 << 24);
		}
		MatchHistory.addReverseLink(end.getStart(), 16 << 24);

		if (flag) {
			MatchHistory.addReverseLink(end.getStart(), 33 << 24);
		} else {
			MatchHistory.addLink(end.getStart(), 4 << 24);
		}

	}

	@Override
	public void emitLabelBlock(
			int start,
			List<LabelMarkerNode> children,
			int end,
			boolean fixed,
			boolean flagB) {

		// children is null unless setChildren was called, so a node without children can reach
		// only the fixed branch. Child.accept always passes flagB false, which makes the wrapper
		// field 2 << 10 and gives a fixed node an extra 5 << 24 reverse link.
		if (children != null) {
			MatchHistory.addReverseLink(
					start,
					(9 << 24) |
							(20 << 16)
							| (flagB & fixed ? (3 << 10) : (2 << 10)));
			MatchHistory.addLink(end, 6 << 24);
		}

		if (fixed && !flagB) {
			MatchHistory.addReverseLink(start, 5 << 24);
		}

	}

	@Override
	public void emitLocal(int index, int value) {
		MatchHistory.addReverseLink(index, 9 << 24 | 1 << 16 | 1 << 8);
		MatchHistory.addLink(value, 6 << 24);
	}

	@Override
	public void emitTriple(int index, int value, int end) {

		MatchHistory.addReverseLink(index, 9 << 24 | 1 << 16 | 1 << 8);

		// A non-negative value is packed from bit 16 upward. For example, value 3 gives (10 << 24)
		// | (3 << 16) | (1 << 10) = 0x0A030400, and a value of 256 or more reaches the top field.
		// A negative value is left out, and 1 << 9 is used instead.
		if (value >= 0) {
			MatchHistory.addReverseLink(index,
					(10 << 24) |
							value << 16
							| (1 << 10));
		} else {
			MatchHistory.addReverseLink(index, (10 << 24) | (1 << 9));
		}

		MatchHistory.addLink(end, 6 << 24);
	}

	@Override
	public void emitIndexed(int index, int value, int end) {
		// Unlike emitTriple, this writes a single reverse link, and end gets no forward link.
		MatchHistory.addReverseLink(
				index,
				(10 << 24) |
						(value >= 0 ? (value << 16) : 0)
						| (1 << 9));
	}

	@Override
	public void emitFlagged(boolean flag, int start, int end) {

		if (flag) {
			MatchHistory.addReverseLink(start, 9 << 24 | 2 << 16 | 2 << 8);
		} else {
			MatchHistory.addReverseLink(start, 9 << 24 | 21 << 16 | 1 << 8);
		}

		MatchHistory.addLink(end, 6 << 24);

	}

	public static void emitBasic(int index, int value) {

		// Evaluates to 0x09040200. Besides emitPair, emitSlot and emitTarget, emitSpan and
		// emitLoop write this same code.
		MatchHistory.addReverseLink(index, 9 << 24 | 4 << 16 | 2 << 8);
		MatchHistory.addLink(value, 6 << 24);

	}

	@Override
	public void emitFlaggedAlt(boolean flag, int start, int end) {
		// The reverse code here is always 0x090A0081.
		MatchHistory.addReverseLink(start, 9 << 24 | 10 << 16 | 1 << 7 | 1);
		MatchHistory.addLink(end, 6 << 24);
	}

	@Override
	public void emitBoolOp(int start, int origin, boolean flag, int end) {

		// MethodCallNode sets flag when there is no receiver, which adds a 4 << 24 reverse link
		// before the main code.
		if (flag) {
			MatchHistory.addReverseLink(start, 4 << 24);
		}

		MatchHistory.addReverseLink(start, 9 << 24 | 8 << 16 | 1 << 10);
		MatchHistory.addLink(end, 6 << 24);

	}

	@Override
	public void emitBoolOpAlt(int start, boolean flagA, boolean flagB, int end) {

		if (flagB) {
			MatchHistory.addReverseLink(start, 4 << 24);
		}

		// flagA picks the fields: 23 at bit 16 with 1 << 10 when set, or 9 at bit 16 with 5 << 8
		// when not. No forward link is added.
		MatchHistory.addReverseLink(
				start,
				(8 << 24)
						| (flagA ? ((23 << 16) | (1 << 10)) : ((9 << 16) | (5 << 8))));

	}

	@Override
	public void emitJump(int index, int value, int end) {

		MatchHistory.addReverseLink(index, 9 << 24 | 1 << 16 | 1 << 8);
		// Same two-code form as emitTriple, except that the second code ends in 1 << 8 and a
		// negative value contributes nothing.
		MatchHistory.addReverseLink(
				index,
				(10 << 24) |
						(value >= 0 ? (value << 16) : 0)
						| (1 << 8));
		MatchHistory.addLink(end, 6 << 24);
	}

	@Override
	public void emitGuardedJump(int index, int value, int end) {

		MatchHistory.addReverseLink(index, 9 << 24 | 1 << 16 | 1 << 8);
		// Differs from emitJump only in the top field of the second code, which is 11 instead of
		// 10.
		MatchHistory.addReverseLink(
				index,
				(11 << 24) |
						(value >= 0 ? value << 16 : 0)
						| (1 << 8));
		MatchHistory.addLink(end, 6 << 24);

	}

	@Override
	public void emitAlias(int index, int value) {
		MatchHistory.addReverseLink(index, 9 << 24 | 16 << 16 | 1 << 8);
		MatchHistory.addLink(value, 6 << 24);
	}

	@Override
	public void emitRangeWide(
			boolean flag,
			int start,
			int origin,
			int dimStart,
			int dimEnd,
			int firstIndex,
			int end) {

		// Of the inputs, only flag affects the code, by adding 1 << 5. With flag true the code is
		// 0x090C04A0.
		MatchHistory.addReverseLink(
				start,
				(9 << 24)
						| (12 << 16) | (1 << 10) | (1 << 7)
						| (flag ? (1 << 5) : 0));
		MatchHistory.addLink(end, 6 << 24);

	}

	@Override
	public void emitCheck(boolean flag, int start, int middle, int second, int end) {

		// Neither branch adds a forward link. A set flag writes two reverse codes at start.
		if (!flag) {
			MatchHistory.addReverseLink(start, 8 << 24 | 29 << 16 | 1 << 10);
		} else {
			MatchHistory.addReverseLink(start, 8 << 24 | 9 << 16 | 3 << 8);
			MatchHistory.addReverseLink(start, 23 << 24 | 1 << 13);
		}

	}

	@Override
	public void emitSpanAlt(int start, int origin, Position2 openingLabel, int lastElementEnd,
			Position2 closingLabel, int end) {

		// Both bracket labels are linked by their start offsets. The last element's end gets 21 <<
		// 24 only when the array has elements.
		MatchHistory.addReverseLink(openingLabel.getStart(), 16 << 24);
		MatchHistory.addReverseLink(closingLabel.getStart(), 16 << 24);

		if (lastElementEnd >= 0) {
			MatchHistory.addLink(lastElementEnd, 21 << 24);
		}

		MatchHistory.addReverseLink(start,

				9 << 24

						| (12 << 16)
						| (3 << 8) | (5 << 4)

		);
		MatchHistory.addLink(end, 6 << 24);

	}

	@Override
	public void emitFieldOp(int start, int origin, int middle, BytecodeNode target,
			boolean flag) {

		MatchHistory.addReverseLink(
				start,
				(13 << 24)
						| (1 << 12));

		// The forward link goes to the target's end rather than this node's end, so target must be
		// non-null.
		MatchHistory.addLink(target.getEnd(), 22 << 24);

	}

	@Override
	public void emitFinal(int index, int value) {

		// The code is (9 << 24) | (12 << 16) | (3 << 8) | (1 << 7) = 0x090C0380.
		MatchHistory.addReverseLink(
				index,
				(9 << 24)
						| (12 << 16) | (3 << 8) | (1 << 7));
		MatchHistory.addLink(value, 6 << 24);

	}

}
