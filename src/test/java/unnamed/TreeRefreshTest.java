/*
 * Checks ItemCollection.synchronizeWith, which merges a fresh tree into the shown one. Node
 * objects whose user object matches are kept, and each change is reported to a TreeChangeListener
 * in a fixed order. A null fresh tree empties the shown one, and a null listener is accepted.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Refreshing the debugger's thread and variable trees keeps the nodes that stay and reports each change. */
class TreeRefreshTest {

	static class Recorder implements TreeChangeListener<String> {
		/**
		 * Records events in the order they are reported.
		 */
		final List<String> events = new ArrayList<>();

		@Override
		public void onAdded(ItemCollection<String> node) {
			events.add("added " + node);
		}

		@Override
		public void onInserted(ItemCollection<String> parent, int index, ItemCollection<String> node) {
			events.add("inserted " + node + "@" + index);
		}

		@Override
		public void onRemoved(ItemCollection<String> parent, int index, ItemCollection<String> node) {
			events.add("removed " + node + "@" + index);
		}

		@Override
		public void onReplaced(ItemCollection<String> parent, int index, ItemCollection<String> node) {
			events.add("replaced " + node + "@" + index);
		}
	}

	static ItemCollection<String> tree(String... children) {
		ItemCollection<String> root = new ItemCollection<>("root", null, true, true);
		for (String c : children) {
			root.addChild(root.createChild(c, true, true));
		}
		return root;
	}

	static List<String> names(ItemCollection<String> t) {
		return t.getChildren().stream().map(ItemCollection::getUserObject).toList();
	}

	@Test
	void newChildrenAreMergedInPlaceAndGoneOnesRemoved() {
		ItemCollection<String> shown = tree("a", "b", "c");
		// The node for "c" must be the same object after the merge, which assertSame checks at
		// 854.
		ItemCollection<String> kept = shown.getChild(2);
		ItemCollection<String> fresh = tree("a", "x", "c", "y");
		// The grandchild exists only under the fresh "x" and must arrive with it.
		fresh.getChild(1).addChild(fresh.createChild("x1", false, true));
		Recorder r = new Recorder();
		shown.synchronizeWith(fresh, r);

		assertEquals(List.of("a", "x", "c", "y"), names(shown));
		assertSame(kept, shown.getChildByObject("c"));
		assertEquals(List.of("x1"), names(shown.getChild(1)));
		// Matching children are replaced first (a at 0, c at 2), then y is appended at 3. Next x
		// is inserted at 1, followed by its child x1. Finally b is removed at index 2, where it
		// sits once x is in front of it.
		assertEquals(List.of("replaced a@0", "replaced c@2", "inserted y@3", "inserted x@1", "inserted x1@0",
				"removed b@2"), r.events);
	}

	@Test
	void reorderedChildrenKeepTheirPlaceAndNewOnesAreAppended() {
		ItemCollection<String> shown = tree("a", "b");
		// The existing a and b keep their order, and the new z is appended after them.
		shown.synchronizeWith(tree("b", "z", "a"), null);
		assertEquals(List.of("a", "b", "z"), names(shown));
		shown.synchronizeWith(null, null);
		assertEquals(List.of(), names(shown));
	}
}
