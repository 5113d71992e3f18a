package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J19: the glyph shapes of the structure diagram font are drawn closed and mirror-symmetric. */
class GlyphShapesTest {

	// 16 x 32 pixel cells: every place across and down falls on a whole mask pixel (8 apart)
	final CodeContext ctx = new CodeContext(16, 32, 1, 4);

	boolean[][] draw(Filler filler) {
		boolean[][] grid = new boolean[ctx.rows()][ctx.cols()];
		filler.fill(grid, ctx);
		return grid;
	}

	void assertMirrored(boolean[][] grid, int right) {
		for (int x = 0; x < right; x++) {
			for (int y = 0; y < ctx.cols(); y++) {
				assertEquals(grid[x][y], grid[right - 1 - x][y], x + "," + y);
			}
		}
	}

	@Test
	void ringAndDiamondAreClosedAndSymmetric() {
		int right = ctx.xEdge(2) + ctx.borderWidth();
		boolean[][] ring = draw(new CircleShape());
		assertMirrored(ring, right);
		int midX = right / 2, midY = (ctx.yEdge(1) + ctx.yEdge(3) + ctx.borderHeight()) / 2;
		assertFalse(ring[midX][midY]);
		assertTrue(ring[0][midY] && ring[right - 1][midY] && ring[midX][ctx.yEdge(1)]);
		assertFalse(ring[right][midY]);

		boolean[][] diamond = draw(new BorderedShape());
		assertMirrored(diamond, right);
		assertTrue(diamond[ctx.xEdge(1)][ctx.yEdge(0)] && diamond[ctx.xEdge(1)][ctx.yEdge(4)]);
		assertFalse(diamond[midX][ctx.yEdge(2)]);
	}
}
