/*
 * Checks IntParser reading a number, or a list of numbers separated by spaces, from a given index.
 * Each result reports the index where reading stopped.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J21 (and J4): the numbers of the export's control words and of version texts are read where they stand. */
class NumberFieldsTest {

	@Test
	void numbersAndSpaceSeparatedListsAreReadFromTheirPosition() {
		// Starting at index 1 of "c-42e7", it reads "-42" and stops at index 4, the 'e'.
		IntParseResult n = IntParser.parseIntAt("c-42e7", 1);
		assertEquals(-42, n.getValue());
		assertEquals(4, n.getEnd());
		// The value is beyond the int range, and getLongValue keeps it whole.
		assertEquals(9876543210L, IntParser.parseIntAt("v9876543210", 1).getLongValue());
		// A sign with no digits, or a start at the end of the text, is an error.
		assertTrue(IntParser.parseIntAt("c-e", 1).isError());
		assertTrue(IntParser.parseIntAt("c", 1).isError());

		StringBuilder many = new StringBuilder("a");
		for (int i = 0; i < 60; i++) {
			many.append(' ').append(i);
		}
		// The list reads all 60 numbers and stops at the newline, so its end equals many.length().
		IntListParseResult list = IntParser.parseIntList(many + "\nf", 1);
		assertEquals(60, list.getValues().length);
		assertEquals(59, list.getValues()[59]);
		assertEquals(many.length(), list.getEnd());
		// No numbers after index 1 gives an empty array, not an error.
		assertArrayEquals(new int[0], IntParser.parseIntList("f\n", 1).getValues());
		assertTrue(IntParser.parseIntList("a 1 x", 1).isError());
	}
}
