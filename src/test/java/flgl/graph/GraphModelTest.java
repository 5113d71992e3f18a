/*
 * Exercises GML reading and writing, key-path lookups and edits on GMLObject, and the ordered walk
 * and copying of IntSet. The first test reads the text, writes it, reads the output again and
 * checks values only on that second reading, so both directions must agree.
 */
package flgl.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/** The graph model: GML text read and written, values found by key paths, the child index sets. */
class GraphModelTest {

	/**
	 * 1.5e2 must come back as 150.0, and the entity-escaped label as plain quotes and an
	 * ampersand.
	 */
	static final String GML = "# a comment\ngraph [\n directed 1\n label \"a &quot;b&quot; &amp; c\"\n"
			+ " node [ id 1 graphics [ x 1.5e2 y -3.25 ] ]\n node [ id 2 ]\n]\n";

	@Test
	void gmlTextRoundTripsAndKeyPathsReachNestedValues() throws Exception {
		GMLObject root = GMLObject.read(new StringReader(GML));
		StringWriter out = new StringWriter();
		root.write(out);
		GMLObject again = GMLObject.read(new StringReader(out.toString()));

		// The number after each path picks a kind: here 0 yields integers, 1 doubles, 2 strings
		// and 3 sub-objects; asking for directed with 1 gives null.
		assertEquals(1, again.getValue("graph.directed", 0));
		assertEquals("a \"b\" & c", again.getValue("graph.label", 2));
		assertEquals(150.0, again.getValue("graph.node.graphics.x", 1));
		assertEquals(-3.25, again.getValue("graph.node.graphics.y", 1));
		assertNull(again.getValue("graph.directed", 1));

		GMLObject graph = again.getGMLSubObject("graph", 3, false);
		assertEquals(1, graph.getGMLSubObject("node", 3, false).getValue("id", 0));
		// getNextGMLSubObject continues from the previous lookup, reaching node 2 and then null.
		assertEquals(2, graph.getNextGMLSubObject().getValue("id", 0));
		assertNull(graph.getNextGMLSubObject());

		// Set through kind 0, 2.9 reads back as 2, the fraction dropped.
		graph.setValue("edge.source", 0, 2.9);
		assertEquals(2, graph.getValue("edge.source", 0));
		graph.deleteAll("node", 3);
		assertNull(graph.getGMLSubObject("node", 3, false));
	}

	@Test
	void malformedGmlIsRefused() {
		// Four refusals: an unclosed bracket, a value that is no number, an unterminated string
		// and a stray closing bracket.
		assertThrows(ParseError.class, () -> GMLObject.read(new StringReader("graph [ node [ id 1 ]")));
		assertThrows(ParseError.class, () -> GMLObject.read(new StringReader("id x1")));
		assertThrows(ParseError.class, () -> GMLObject.read(new StringReader("label \"open")));
		assertThrows(ParseError.class, () -> GMLObject.read(new StringReader("id 1 ]")));
	}

	@Test
	void intSetWalksItsElementsInOrderAndCopiesAreIndependent() {
		IntSet set = new IntSet();
		set.includeElement(7);
		set.includeElement(2);
		set.includeElement(40);
		IntSet copy = new IntSet(set);
		set.removeElement(7);
		// After 7 is removed from {2, 7, 40} the walk gives 2, 40 and then -1; searchNext(3) finds
		// 40, the next element above 3.
		assertEquals(2, set.first());
		assertEquals(40, set.next());
		assertEquals(-1, set.next());
		assertEquals(40, set.searchNext(3));
		assertTrue(copy.isElement(7));
		assertEquals(3, copy.numberOfElements());
	}
}
