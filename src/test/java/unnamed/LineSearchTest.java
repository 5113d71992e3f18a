package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Find in files puts each match on the line that holds it, by the start offsets of the lines. */
class LineSearchTest {

	@Test
	void anOffsetIsOnTheLastLineThatStartsAtOrBeforeIt() {
		// "ab\n\ncd\n": the lines start at 0, 3, 4 and 7, and the table ends in a sentinel past the text
		int[] starts = {0, 3, 4, 7, 17};
		assertEquals(0, LineSearch.lineOf(starts, 0));
		assertEquals(0, LineSearch.lineOf(starts, 2));
		assertEquals(1, LineSearch.lineOf(starts, 3));
		assertEquals(2, LineSearch.lineOf(starts, 6));
		assertEquals(3, LineSearch.lineOf(starts, 7));
		assertEquals(0, LineSearch.lineOf(new int[] {0, 10}, 9));
	}
}
