/*
 * Checks that PairEditor takes over its list model's contents only when closed, in the model's
 * order, and hands each new array to its listeners.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The bookmarks edited in the list dialog are taken over, and announced, when the dialog closes. */
class BookmarksTest {

	@Test
	void editedListIsTakenOverOnClose() {
		PairEditor bookmarks = new PairEditor(null, "Bookmarks", "", "", null);
		List<NameValuePair[]> heard = new ArrayList<>();
		bookmarks.addListener(heard::add);
		NameValuePair home = new NameValuePair("home", "/home/u");
		NameValuePair tmp = new NameValuePair("tmp", "/tmp");
		bookmarks.model.addElement(home);
		bookmarks.model.addElement(tmp);
		bookmarks.close();
		assertArrayEquals(new NameValuePair[] {home, tmp}, bookmarks.getEntries());

		bookmarks.model.set(0, tmp);
		bookmarks.model.set(1, home);
		// Swapping both slots then closing again must reorder the entries; two closes give two
		// notices, the second holding the current array.
		bookmarks.close();
		assertArrayEquals(new NameValuePair[] {tmp, home}, bookmarks.getEntries());
		assertEquals(2, heard.size());
		assertArrayEquals(bookmarks.getEntries(), heard.get(1));
	}
}
