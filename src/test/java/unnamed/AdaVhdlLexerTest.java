/*
 * Runs the Ada and VHDL lexers over short sources and compares the token kinds they produce, the
 * comment state carried from one scanned line to the next, and the per-character colour codes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static unnamed.AdaFamilyLexer.CHARACTER;
import static unnamed.AdaFamilyLexer.DELIMITER;
import static unnamed.AdaFamilyLexer.IDENTIFIER;
import static unnamed.AdaFamilyLexer.NUMBER;
import static unnamed.AdaFamilyLexer.RESERVED;
import static unnamed.AdaFamilyLexer.STRING;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Ada and VHDL source is split into tokens and coloured line by line, block comments carried across lines. */
class AdaVhdlLexerTest {

	/**
	 * Collects token kinds until nextToken returns 0, which ends the input.
	 */
	static List<Integer> tokens(AdaFamilyLexer lexer, String source) {
		lexer.reset(null, source.toCharArray(), source.length(), "t", Dialect.CSD);
		List<Integer> kinds = new ArrayList<>();
		Position p = new Position();
		for (int k = lexer.nextToken(p); k != 0; k = lexer.nextToken(p)) {
			kinds.add(k);
		}
		return kinds;
	}

	@Test
	void adaTicksAfterNamesAreAttributesAndCommentsAreSkipped() {
		// The tick after Character comes as its own character token and 'a' as one CHARACTER; the
		// "--" comment yields nothing; 16#FF# and 1.5e-3 are each one NUMBER; := is a DELIMITER,
		// single-character symbols come as their char codes.
		assertEquals(List.of(RESERVED, IDENTIFIER, DELIMITER, IDENTIFIER, (int) '\'', (int) '(', CHARACTER, (int) ')',
				(int) ';', IDENTIFIER, DELIMITER, NUMBER, (int) '+', NUMBER, (int) ';'),
				tokens(new AdaParser(), "BEGIN C := Character'('a'); -- x := 'b'\nN := 16#FF# + 1.5e-3;"));
	}

	@Test
	void vhdlBitStringsExtendedNamesAndBlockCommentsOverLines() {
		// x"0F" is a single STRING, the backslash-quoted name one IDENTIFIER and the comment
		// spanning the newline nothing at all.
		assertEquals(List.of(IDENTIFIER, DELIMITER, STRING, (int) ';', IDENTIFIER, RESERVED),
				tokens(new VhdlParser(), "s <= x\"0F\"; \\my name\\ /* a\n b */ ENTITY"));

		VhdlParser lexer = new VhdlParser();
		char[] first = "a <= b; /* open".toCharArray();
		LexState state = lexer.scan(null, first, new char[first.length], 0, first.length, LexState.empty(), null, null);
		// Bits 1 mark a block comment still open at the end of the line; the second line closes
		// it, giving 0.
		assertEquals(1, state.getBits());
		char[] second = "end */ signal".toCharArray();
		char[] out = new char[second.length];
		state = lexer.scan(null, second, out, 0, second.length, state, null, null);
		assertEquals(0, state.getBits());
		// The low six bits of each output char hold its colour: 3 for the first char and for the
		// comment's closing slash at index 5, 0 for the blank, 5 for the start of "signal".
		assertEquals(List.of(3, 3, 0, 5), List.of(out[0] & 63, out[5] & 63, out[6] & 63, out[7] & 63));
	}

	@Test
	void namesOfAnyLengthKeepTheirTokenKindAboveTheirHash() {
		AdaParser lexer = new AdaParser();
		String source = "ab abcd abcde abcdefg";
		lexer.reset(null, source.toCharArray(), source.length(), "t", Dialect.CSD);
		Position p = new Position();
		for (int i = 0; i < 4; i++) {
			// The kind sits in the top 16 bits, so names of lengths 2, 4, 5 and 7 must all read
			// IDENTIFIER after shifting right by 48.
			assertEquals(IDENTIFIER, lexer.nextTokenWithValue(p) >>> 48);
		}
	}
}
