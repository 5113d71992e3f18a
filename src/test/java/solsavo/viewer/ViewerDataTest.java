/*
 * Checks how IndexItem markers map onto the rows of a page, how XMLUtil reads settings back with
 * defaults and clamping, and how a TestAndIndex combining a prefix with a contained part matches
 * names.
 */
package solsavo.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.presentation.TestAndIndex;

/** A viewer's index markers fall on the rows of the shown page, and its settings read back from XML. */
class ViewerDataTest {

	@Test
	void indexMarkersAreCollatedOntoTheRowsOfThePage() {
		IndexItem i = new IndexItem("`lo` i", "`lo` i", 3, false);
		IndexItem j = new IndexItem("j", "j", 3, true);
		IndexItem k = new IndexItem("k", "k", 6, false);
		IndexItem before = new IndexItem("m", "m", 1, false);
		// The backtick-quoted leading part is dropped from the expression, leaving "i"; sameMarker
		// ignores the differing 3 and 9.
		assertEquals("i", i.getExpression());
		assertTrue(i.sameMarker(new IndexItem("`lo` i", "`lo` i", 9, false)));
		assertFalse(i.sameMarker(j));

		// The page starts at 2 with 4 rows, so rows 2 to 5: i and j at 3 share slot 1, m at 1 and
		// k at 6 fall outside, and empty slots are null.
		List<List<IndexItem>> rows = IndexItem.collate(List.of(i, before, j, k), 2, 4);
		assertEquals(Arrays.asList(null, List.of(i, j), null, null), rows);
	}

	@Test
	void settingsReadFromXmlFallBackAndClamp() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("viewer");
		doc.appendChild(root);
		XMLUtil.addXMLInt(doc, root, "width", 900);
		XMLUtil.addXMLString(doc, root, "unit", "SECONDS");
		XMLUtil.addXMLString(doc, root, "height", "tall");

		// 900 is clamped to the maximum 500, while the unparsable "tall" and the missing "depth"
		// both give the default 10.
		assertEquals(500, XMLUtil.getInt(root, "width", 10, 0, 500));
		assertEquals(10, XMLUtil.getInt(root, "height", 10, 0, 500));
		assertEquals(10, XMLUtil.getInt(root, "depth", 10, 0, 500));
		assertEquals(TimeUnit.SECONDS, XMLUtil.getEnum(root, "unit", TimeUnit.class, TimeUnit.DAYS));
		// A value that names no constant falls back to the default DAYS.
		assertEquals(TimeUnit.DAYS, XMLUtil.getEnum(root, "height", TimeUnit.class, TimeUnit.DAYS));
		assertNull(XMLUtil.getString(root, "depth"));
	}

	@Test
	void aPrefixAndContainsTestNeedsBoth() {
		TestAndIndex[] tests = {new TestAndIndex("get", "Name", 7)};
		// A name must start with "get" and contain "Name" to give index 7; otherwise -1.
		assertEquals(7, TestAndIndex.getMatch(tests, "getName"));
		assertEquals(-1, TestAndIndex.getMatch(tests, "getValue"));
		assertEquals(-1, TestAndIndex.getMatch(tests, "setName"));
	}
}
