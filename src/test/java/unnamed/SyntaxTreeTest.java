/*
 * Checks that a do-while node reports its condition, given here as an empty statement, to a
 * visitor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A syntax tree passes all its nodes to a visitor. */
class SyntaxTreeTest {

	/**
	 * Builds a position whose start and end are both the given offset and whose start and end
	 * tokens are itself.
	 */
	private static Position2 at(int offset) {
		return new Position2() {
			@Override public int getKind() { return 0; }
			@Override public int getStartPos() { return offset; }
			@Override public int getEndPos() { return offset; }
			@Override public Position2 getStartToken() { return this; }
			@Override public Position2 getEndToken() { return this; }
		};
	}

	@Test
	void doWhileVisitsItsCondition() {
		List<Object> emptyStatements = new ArrayList<>();
		// A dynamic proxy stands in for every visitor method: calls to onEmptyStatement record
		// their first argument, and all other calls return null.
		ChangeListener visitor = (ChangeListener) Proxy.newProxyInstance(ChangeListener.class.getClassLoader(),
				new Class<?>[] {ChangeListener.class}, (proxy, method, args) -> {
					if (method.getName().equals("onEmptyStatement"))
						emptyStatements.add(args[0]);
					return null;
				});
		// The two SkipNodes sit at offsets 3 and 12; finding 12 shows the second, in the condition
		// place, was visited. On failure, the message lists what was recorded.
		new TargetNode(at(0), new SkipNode(at(3)), 5, new SkipNode(at(12)), at(14)).write(visitor);
		assertTrue(emptyStatements.contains(12), emptyStatements.toString());
	}
}
