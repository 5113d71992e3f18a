/*
 * Checks MatchHistory, which keeps chains of values in one static int table, plus stacks of open
 * sequences and names. begin starts recording with an initial size. Calls made before begin are
 * ignored. reset runs after each test because the state is static and shared between tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The structure links of a parsed source, and the names and bracketed sequences open around a position. */
class StructureLinksTest {

	@AfterEach
	void reset() {
		MatchHistory.reset();
	}

	/**
	 * Walks one chain: links[head] gives the first node, each node holds its value at i and its
	 * next node at i + 1, and 0 ends the chain.
	 */
	static List<Integer> list(int head) {
		int[] links = MatchHistory.getLinks();
		List<Integer> values = new ArrayList<>();
		for (int i = links[head]; i != 0; i = links[i + 1]) {
			values.add(links[i]);
		}
		return values;
	}

	@Test
	void linksAreAppendedReverseLinksPushedInFrontAndTheTableGrows() {
		// The table starts at size 8, and the 20 edges below force it to grow.
		MatchHistory.begin(8);
		MatchHistory.addLink(3, 100);
		MatchHistory.addLink(3, 200);
		MatchHistory.addReverseLink(3, 300);
		Position p = new Position();
		p.start = 5;
		p.end = 6;
		for (int i = 0; i < 20; i++) {
			MatchHistory.addEdge(p, i);
		}
		MatchHistory.addReverseEdge(p, 7);
		// The reverse link is pushed in front and tagged with NONE, while plain links keep the
		// order they were added in.
		assertEquals(List.of(300 | MatchHistory.NONE, 100, 200), list(3));
		// The reverse edge goes on the chain of p.start, while addEdge at 750 appends to the chain
		// of p.end.
		assertEquals(List.of(7 | MatchHistory.NONE), list(5));
		assertEquals(20, list(6).size());
		assertEquals(19, list(6).get(19));
	}

	@Test
	void openSequencesAreFoundByDistanceIgnoringCaseUnlessEscaped() {
		MatchHistory.begin(4);
		MatchHistory.pushSequence("\\Begin".toCharArray(), 0, 6);
		MatchHistory.pushSequence("xAlpha".toCharArray(), 1, 5);
		MatchHistory.pushSequence("beta".toCharArray(), 0, 4);
		char[] text = "ALPHA \\BEGIN \\Begin".toCharArray();
		// "ALPHA" matches "Alpha", taken from index 1 of "xAlpha", at 1, ignoring case.
		assertEquals(1, MatchHistory.findSequence(text, 0, 5));
		assertEquals(0, MatchHistory.findSequenceExact(text, 0, 5));
		// The escaped "\BEGIN" differs in case from the pushed "\Begin" and gives 0, while the
		// same-case "\Begin" at 769 gives 2.
		assertEquals(0, MatchHistory.findSequence(text, 6, 6));
		assertEquals(2, MatchHistory.findSequence(text, 13, 6));
		// After popDepth, "ALPHA" is no longer expected to be found.
		MatchHistory.popDepth();
		assertEquals(0, MatchHistory.findSequence(text, 0, 5));

		MatchHistory.pushName("outer");
		MatchHistory.pushName("inner");
		assertEquals(1, MatchHistory.findName("outer"));
		// An unknown name gives 255.
		assertEquals(255, MatchHistory.findName("other"));
	}

	@Test
	void nothingIsRecordedUntilBegun() {
		Position p = new Position();
		MatchHistory.addLink(3, 1);
		MatchHistory.pushSequence("a".toCharArray(), 0, 1);
		assertNull(MatchHistory.getLinks());
		// Before begin, reserveBlock is expected to return NONE + 5 and the table stays null.
		assertEquals(MatchHistory.NONE + 5, MatchHistory.reserveBlock(p, 2));
		MatchHistory.begin(4);
		p.start = 1;
		int slots = MatchHistory.reserveBlock(p, 2);
		assertArrayEquals(new int[] {0x93000000, 0, 2, 0, 0},
				java.util.Arrays.copyOfRange(MatchHistory.getLinks(), slots - 3, slots + 2));
		// links[p.start], here links[1], points to the start of the reserved block at slots - 3.
		assertEquals(slots - 3, MatchHistory.getLinks()[1]);
	}
}
