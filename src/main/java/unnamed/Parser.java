/*
 * Recursive-descent parser that checks a nested, tag-shaped token stream from a MarkupTokenizer,
 * with an optional leading definition block made of directives. parse() drives the whole run. It
 * skips optional tokens and reads the definition, then parses one root entry, then allows only
 * skippable tokens after it. Token access goes through peek, consume, expect and tryAccept, which
 * share a lookahead queue filled from the lexer on demand. Most errors are recorded on the lexer
 * with a source span and then thrown as ParseException. The listener, when non-null, receives
 * source offsets for groups, pairs, directives, rules and entries.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

public class Parser {

    /**
     * Token codes start at 256 so that codes 0 to 255 can stand for single characters such as '<'
     * or '('. This lets tokenNames and flags be indexed directly by token type.
     */
    public static final int TOKEN_SKIP = 256;
    public static final int TOKEN_NAME = 257;
    public static final int TOKEN_STRING = 258;
    public static final int TOKEN_KEYWORD_D = 259;
    public static final int TOKEN_KEYWORD_E = 260;
    public static final int TOKEN_KEYWORD_F = 261;
    public static final int TOKEN_KEYWORD_G = 262;
    public static final int TOKEN_KEYWORD_H = 263;
    public static final int TOKEN_KEYWORD_I = 264;
    public static final int TOKEN_KEYWORD_J = 265;
    public static final int TOKEN_KEYWORD_K = 266;
    public static final int TOKEN_END = 267;
	/**
	 * TOKEN_FINAL equals TOKEN_END, the highest code, so arrays sized TOKEN_FINAL+1 (268 slots)
	 * cover every token type.
	 */
	private static final int TOKEN_FINAL = 267;
	/**
	 * Display names for token types, used by expect to build its error text. Codes below 256 are
	 * named by the character itself.
	 */
	private static final String[] tokenNames;
	// Marks the token types that are read as element content until the closing tag.
	private static final int FLAG_TERMINAL = 1;
	/**
	 * Indexed directly by token type in parseEntry, so every type the lexer returns must lie
	 * between 0 and TOKEN_FINAL.
	 */
	private static final byte[] flags;
	/**
	 * Names that parseModifiers accepts as a complete modifier on their own.
	 */
	private static final Collection<String> keywords;
	/**
	 * A zero-width token at the start offset, returned by peek, consume, expect and tryAccept once
	 * the lexer has nothing left, so callers never see null from peek.
	 */
	private final Token endToken;
	/**
	 * Tokens already read from the lexer but not yet consumed, in source order. Index 0 is the
	 * next token.
	 */
	private final LinkedList<Token> lookahead = new LinkedList<Token>();
	private final MarkupTokenizer lexer;
	private final char[] source;
	/**
	 * Filled by the lexer on each nextToken call; a new Token is built from it right after that
	 * call.
	 */
	private final Position position = new Position();
	/**
	 * Set once the lexer returns type 0. From then on fillLookahead reads nothing more.
	 */
	private boolean reachedEnd;
	private final ParseListener listener;
	/**
	 * Strings built at class load and referenced by index for token names, keyword tests and error
	 * texts.
	 */
	private static final String[] messages;
	static {
		// Holds 49 strings, filled in order by the two loops below.
		String[] decoded = new String[49];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = 6;
		int index = -1;
		// Each packed block holds segments, each followed by the length of the next one.
		for (;;) {
			index++;
			// index starts at -1 and is incremented first, so each pass skips the length character
			// that ended the previous segment. The first segment length is given up front.
			decoded[count++] = decode(82, decodeChars(packed.substring(index, index + segmentLength)));
			// After the segment, the next character, if there is one, is read as the length of the
			// following segment; otherwise the block is done.
			if ((index += segmentLength) < packedLength) {
				segmentLength = packed.charAt(index);
				continue;
			}
			break;
		}
		packed = "";
		packedLength = "".length();
		segmentLength = 17;
		index = -1;
		// Same layout as the first block, decoded with key 19, continuing to fill decoded after
		// the first block's entries.
		for (;;) {
			index++;
			decoded[count++] = decode(19, decodeChars(packed.substring(index, index + segmentLength)));
			if ((index += segmentLength) < packedLength) {
				segmentLength = packed.charAt(index);
				continue;
			}
			break;
		}
		messages = decoded;
		tokenNames = new String[TOKEN_FINAL+1];
		// Each character code is named by a one-character string of itself, e.g. code 62 gives
		// ">".
		for (int n=0; n<256; n++) {
			tokenNames[n] = "" + (char)n + "";
		}
		tokenNames[TOKEN_SKIP] = messages[23];
		tokenNames[TOKEN_NAME] = messages[8];
		tokenNames[TOKEN_STRING] = messages[40];
		tokenNames[TOKEN_KEYWORD_D] = messages[32];
		tokenNames[TOKEN_KEYWORD_E] = messages[36];
		tokenNames[TOKEN_KEYWORD_F] = messages[43];
		tokenNames[TOKEN_KEYWORD_G] = messages[42];
		tokenNames[TOKEN_KEYWORD_H] = messages[37];
		tokenNames[TOKEN_KEYWORD_I] = messages[9];
		tokenNames[TOKEN_KEYWORD_J] = messages[20];
		tokenNames[TOKEN_END] = messages[17];
		tokenNames[TOKEN_KEYWORD_K] = messages[12];
        // Only three keyword types and '<' are marked as content, so parseEntry's content loop
        // stops at any other token.
        flags = new byte[TOKEN_FINAL+1];
        flags[TOKEN_KEYWORD_D] |= FLAG_TERMINAL;
        flags[TOKEN_KEYWORD_G] |= FLAG_TERMINAL;
        flags[TOKEN_KEYWORD_F] |= FLAG_TERMINAL;
        flags['<'] |= FLAG_TERMINAL;
        // Eight entries, each tested with an exact string match.
        keywords = new HashSet<String>();
        keywords.add(messages[34]);
        keywords.add(messages[26]);
        keywords.add(messages[16]);
        keywords.add(messages[6]);
        keywords.add(messages[10]);
        keywords.add(messages[1]);
        keywords.add(messages[48]);
        keywords.add(messages[41]);
	}
	/**
	 * Creates endToken with start and end both at offset, so errors reported at end of input point
	 * to where reading began.
	 */
	public Parser(TextSource2 context, char[] source, int offset, String uri, Dialect dialect, ParseListener listener) {
		this.listener = listener;
		this.source = source;
		Position position = new Position();
		position.start = position.end = offset;
		this.endToken = new Token(position);
		lexer = new MarkupTokenizer();
		lexer.reset(context, this.source, offset, uri, dialect);
	}


	/**
	 * Errors recorded by setError here do not throw at once. The check after the try block turns
	 * any recorded lexer error, including one left by the lexer itself, into the final exception.
	 */
	public void parse() throws ParseException {
		try {
			parseHeaderPrefix();
			// A root entry needs two lookahead tokens: '<' followed by a name.
			if (peek(0).type == '<' && peek(1).type == TOKEN_NAME) {
				parseEntry(true);
				skipOptional();
				if (!reachedEnd) {
					lexer.setError(messages[38],
						peek(0).getStart(), peek(0).getEnd());
				}
			} else if (!reachedEnd) {
				lexer.setError(messages[47],
					peek(0).getStart(), peek(0).getEnd());
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		String message = lexer.getErrorMessage();
		if (null != message) {
			throw new ParseException(message);
		}
	}


	/**
	 * Returns the next queued token, or endToken when the input is exhausted. It never returns
	 * null.
	 */
	private Token consume() throws ParseException {
		try {
			fillLookahead(1);
			if (lookahead.isEmpty()) {
				return endToken;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		return lookahead.remove();
	}


	/**
	 * On a mismatch it records the error over the offending token's span and throws with the
	 * lexer's message. The expected name comes from tokenNames when the type is in range;
	 * otherwise it is messages[0] followed by the number.
	 */
	private Token expect(int type) throws ParseException {
		if (peek(0).type != type) {
			String expected;
			if ((type<tokenNames.length) && (null!=tokenNames[type])) {
				expected = tokenNames[type];

			} else {
				expected = messages[0] + type;
			}

			lexer.setError(messages[2]
				+ expected + "",
				peek(0).getStart(), peek(0).getEnd());

			throw new ParseException(lexer.getErrorMessage());
		}

		try {
			fillLookahead(1);
			if (lookahead.isEmpty()) {
				return endToken;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		return lookahead.remove();
	}




	/**
	 * Returns null without consuming anything when the next token differs, so callers can use it
	 * for optional tokens.
	 */
	private Token tryAccept(int type) throws ParseException {
		try {
			if (peek(0).type != type) {
				return null;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		try {
			fillLookahead(1);
			if (lookahead.isEmpty()) {
				return endToken;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		return lookahead.remove();
	}


	/**
	 * Reads tokens until n are queued or the lexer reports end. Listener calls for E and G fire as
	 * tokens are lexed into lookahead, not when the parser consumes them. A K token aborts the
	 * parse with the lexer's message, or with messages[14] at the token start if the lexer
	 * recorded none.
	 */
	private void fillLookahead(int n) throws ParseException {
		if (reachedEnd) {
			return;
		}

		for (;;) {
			if (lookahead.size() >= n) {
				return;
			}

			int tokenType = lexer.nextToken(position);
			if (tokenType == 0) {
				reachedEnd = true;
				break;
			}

			if (listener != null && tokenType == TOKEN_KEYWORD_E) {
				listener.onE(position.start, position.end);
			}

			if (listener != null && tokenType == TOKEN_KEYWORD_G) {
				listener.onG(position.start, position.end);
			}

			if (tokenType == TOKEN_KEYWORD_K) {
				String message = lexer.getErrorMessage();
				if (null == message) {
					lexer.setError(messages[14],
						position.start, position.start);
					message = lexer.getErrorMessage();
				}

				throw new ParseException(message);
			}

			Token token = new Token(position);
			token.type = tokenType;
			this.lookahead.add(token);
		}
	}


	/**
	 * peek(n) needs n+1 queued tokens, so peek(1) may read two tokens ahead. Past the end it
	 * returns endToken.
	 */
	private Token peek(int n) throws ParseException {
		try {
			fillLookahead(n+1);
			if (lookahead.size() <= n) {
				return endToken;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		return lookahead.get(n);
	}

	/**
	 * Parses a sequence of pairs. Each pair is a name, then modifiers, then a value, and onPair
	 * receives the name's start and the value's end.
	 */
	private void parseSection() throws ParseException {
		expect(TOKEN_SKIP);
		expect(TOKEN_NAME);
		tryAccept(TOKEN_SKIP);

		while (peek(0).type == TOKEN_NAME) {
			int line = consume().getStart();

			tryAccept(TOKEN_SKIP);

			parseModifiers();
			tryAccept(TOKEN_SKIP);
			int column = parseValue();
			try {
				tryAccept(TOKEN_SKIP);
				if (listener != null) {
					listener.onPair(line, column);
				}
			} catch (ParseException x) {
				throw asParseException(x);
			}
		}

		tryAccept(TOKEN_SKIP);
	}


	/**
	 * Uses two-token lookahead, so a skip token not followed by a name stays queued for the
	 * caller's tryAccept.
	 */
	private void parseAssignments() throws ParseException {
		for (;;) {
			try {
				if (peek(0).type != TOKEN_SKIP) {
					break;
				}
				if (peek(1).type != TOKEN_NAME) {
					break;
				}
			} catch (ParseException x) {
				throw asParseException(x);
			}

			try {
				consume();
				consume();

				parseEquals();
				expect(TOKEN_KEYWORD_E);
			} catch (ParseException x) {
				throw asParseException(x);
			}
		}
	}


	/**
	 * A name found in keywords is consumed alone, and the name messages[44] leads to parseImport.
	 * Any other name is left unconsumed with no error. A non-name must open a parenthesized list.
	 */
	private void parseModifiers() throws ParseException {
		if (peek(0).type == TOKEN_NAME) {
			String name = peek(0).getText(source);
			try {
				if (keywords.contains(name)) {
					consume();
					return;
				}
			} catch (ParseException x) {
				throw asParseException(x);
			}

			try {
				if (name.equals(messages[44])) {
					consume();
					parseImport();
				}
			} catch (ParseException x) {
				throw asParseException(x);
			}

		} else {
			parseGroupList();
		}
	}


	/**
	 * Parses a group body and its closing ')', then takes at most one '?', '*' or '+'.
	 */
	private void parseQuantifier() throws ParseException {
		parseAlternatives();
		int tokenType = peek(0).type;
		try {
			if (tokenType == '?' ||
			    tokenType == '*' ||
			    tokenType == '+') {
				consume();
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}
	}


	/**
	 * The caller has not consumed '('. parseAlternatives reads up to and including the matching
	 * ')', and onId and onEnd bracket the group's span.
	 */
	private void parseGroup() throws ParseException {
		int line = expect('(').getStart();
		if (listener != null) {
			listener.onId(line);
		}

		parseAlternatives();
	}


	/**
	 * Heads are separated by '|' or ',', and both may appear in one group. The closing ')' belongs
	 * to the group opened by the caller.
	 */
	private void parseAlternatives() throws ParseException {
		tryAccept(TOKEN_SKIP);
		parseHead();
		tryAccept(TOKEN_SKIP);

		for (;;) {
			try {
				if (peek(0).type != '|'
				 && peek(0).type != ',') {
					break;
				}
			} catch (ParseException x) {
				throw asParseException(x);
			}

			consume();
			tryAccept(TOKEN_SKIP);
			parseHead();
			tryAccept(TOKEN_SKIP);
		}

			// onEnd gets the end offset of ')', pairing with the onId the caller sent for '('.
			int column = expect(')').getEnd();
			if (listener != null) {
				listener.onEnd(column);
			}
	}


	/**
	 * Either of two bare names is a complete header. Otherwise '(' is required, and a string equal
	 * to messages[3] right after it switches to parseTail's alternative list; anything else is
	 * parsed as a quantified group.
	 */
	private void parseHeader() throws ParseException {
		try {
			if (peek(0).type == TOKEN_NAME) {
				String keyword = peek(0).getText(source);
				try {
					if (keyword.equals(messages[15])) {
						consume();
						return;
					} else if (keyword.equals(messages[21])) {
						consume();
						return;
					}
				} catch (ParseException x) {
					throw asParseException(x);
				}
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		try {
			if (peek(0).type != '(') {
				lexer.setError(messages[27],
					peek(0).getStart(), peek(0).getEnd());

				throw new ParseException(lexer.getErrorMessage());
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		int line;
		line = consume().getStart();
		if (listener != null) {
			listener.onId(line);
		}

		try {
			tryAccept(TOKEN_SKIP);
			if (peek(0).type == TOKEN_STRING &&
			    peek(0).getText(source).equals(messages[3])) {
				consume();
				parseTail();
				return;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		parseQuantifier();
	}


	/**
	 * Recursion through parseGroup and parseAlternatives is what allows groups to nest to any
	 * depth.
	 */
	private void parseHead() throws ParseException {
		if (peek(0).type == TOKEN_NAME) {
			consume();
		} else {
			parseGroup();
		}

		try {
			int tokenType = peek(0).type;
			if (tokenType == '?'
			 || tokenType == '*'
			 || tokenType == '+') {
				consume();
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}
	}


	/**
	 * Returns the end offset of the value, which parseSection passes to onPair. Two string values
	 * stand alone, messages[7] must be followed by an E token, and any other string is an error. A
	 * non-string value must itself be an E token.
	 */
	private int parseValue() throws ParseException {
		try {
			if (peek(0).type == TOKEN_STRING) {
				Token token = consume();
				String value = token.getText(source);
				if (value.equals(messages[22])) {
					return token.getEnd();
				} else if (value.equals(messages[35])) {
					return token.getEnd();
				}

				try {
					if (value.equals(messages[7])) {
						tryAccept(TOKEN_SKIP);
						return expect(TOKEN_KEYWORD_E).getEnd();
					}
				} catch(ParseException x) {
					throw asParseException(x);
				}

				lexer.setError(messages[13],
					token.getStart(), token.getEnd());

				throw new ParseException(lexer.getErrorMessage());
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		return expect(TOKEN_KEYWORD_E).getEnd();
	}


	/**
	 * Consumes nothing unless an H token is followed by the name messages[11]. onRule receives -1
	 * for both bracket offsets when no '[' list is present.
	 */
	private void parseDefinition() throws ParseException {
		try {
			if (peek(0).type == TOKEN_KEYWORD_H &&
				    peek(1).type == TOKEN_NAME &&
				    peek(1).getText(source).equals(messages[11]))  {
				int line = consume().getStart();

				consume();
				expect(TOKEN_SKIP);

				expect(TOKEN_NAME);
				parseVersion();
				tryAccept(TOKEN_SKIP);

				int start = -1;
				int end = -1;
				if (peek(0).type == '[') {
					start = consume().getStart();
					parseIdentifierList();
					end = expect(']').getEnd();
					tryAccept(TOKEN_SKIP);
				}


				int column = expect('>').getEnd();
				if (listener != null) {
					listener.onRule(line, start, end, column);
				}
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}
	}


	private void parseEntry(boolean isRoot) throws ParseException {
		Token entryName =
			expect('<');
		expect(TOKEN_NAME);
		parseAssignments();
		tryAccept(TOKEN_SKIP);

		if (peek(0).type == TOKEN_KEYWORD_I) {
			Token termToken = consume();
			int column = termToken.getEnd();
			if (listener != null) {
				listener.onEntry(entryName.getStart(), column, isRoot);
			}
			return;
		}

		expect('>');
		// The lexer is in tag mode only while reading content. It is switched off around a nested
		// entry, whose '<' is already queued; tokens already in lookahead keep the type they were
		// lexed with, which is why the loop peeks only one token ahead.
		lexer.setInTag(true);

		// Content runs until the first token that is not flagged as content.
		for (;;) {
			Token tok = peek(0);
			try {
				if ((flags[tok.type] & FLAG_TERMINAL) == 0) {
					break;
				} else if (tok.type == '<') {
					lexer.setInTag(false);
					parseEntry(false);
					lexer.setInTag(true);

				} else {
					// The listener sees the content token's span before it is consumed.
					if (listener != null) {
						listener.onOther(tok.getStart(), tok.getEnd());
					}
					consume();
				}
			} catch (ParseException x) {
				throw asParseException(x);
			}
		}
		lexer.setInTag(false);

		// The closing name is read but not compared with the opening name.
		expect(TOKEN_KEYWORD_J);
		expect(TOKEN_NAME);
		tryAccept(TOKEN_SKIP);

		Token termToken = expect('>');
		int column = termToken.getEnd();

		if (listener != null) {
			listener.onEntry(entryName.getStart(), column, isRoot);
		}
	}


	/**
	 * Expects a skip, a name and a skip, then one header.
	 */
	private void parseHeaderSection() throws ParseException {
		expect(TOKEN_SKIP);
		expect(TOKEN_NAME);
		expect(TOKEN_SKIP);

		parseHeader();
		tryAccept(TOKEN_SKIP);
	}


	/**
	 * A skip is followed either by a name and a body, or by '%', a name and a range body. Anything
	 * else is an error, messages[33], at the next token.
	 */
	private void parseSpec() throws ParseException {
		try {
			expect(TOKEN_SKIP);

			if (peek(0).type == TOKEN_NAME) {
				consume();
				expect(TOKEN_SKIP);

				parseBody(false);
				tryAccept(TOKEN_SKIP);
				return;
			}

		} catch (ParseException x) {
			throw asParseException(x);
		}


		try {
			if (peek(0).type == '%') {
				consume();
				expect(TOKEN_SKIP);

				expect(TOKEN_NAME);
				expect(TOKEN_SKIP);

				parseBody(true);
				tryAccept(TOKEN_SKIP);
				return;
			}

		} catch (ParseException x) {
			throw asParseException(x);
		}

		lexer.setError(messages[33],
			peek(0).getStart(), peek(0).getEnd());

		throw new ParseException(lexer.getErrorMessage());
	}


	/**
	 * A name leads to parseMarker, and a lone E token ends the body. Only a non-range body may
	 * then take a trailing skip plus the name messages[31], then a skip and a name; without that
	 * name, the tokens are left queued.
	 */
	private void parseBody(boolean isRange) throws ParseException {
		Token token = consume();
		try {
			if (token.type == TOKEN_NAME) {
				parseMarker(token);
				if (isRange) {
					return;
				}

			} else {
				if (token.type == TOKEN_KEYWORD_E) {
					return;
				}

				lexer.setError(messages[30],
					token.getStart(), token.getEnd());

				throw new ParseException(lexer.getErrorMessage());
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		try {
			if (peek(0).type != TOKEN_SKIP) {
				return;
			} else if (peek(1).type != TOKEN_NAME) {
				return;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		try {
			if (peek(1).getText(source).equals(messages[31])) {
				consume();
				consume();

				expect(TOKEN_SKIP);
				expect(TOKEN_NAME);
				return;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}
	}


	/**
	 * Reads '(' name ('|' name)* ')', with optional skip tokens around each name, and reports the
	 * span through onId and onEnd.
	 */
	private void parseGroupList() throws ParseException {
		int line = expect('(').getStart();
		if (listener != null) {
			listener.onId(line);
		}

		tryAccept(TOKEN_SKIP);
		expect(TOKEN_NAME);
		tryAccept(TOKEN_SKIP);

		try {
			while (peek(0).type == '|') {
				consume();
				tryAccept(TOKEN_SKIP);
				expect(TOKEN_NAME);
				tryAccept(TOKEN_SKIP);
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		int column = expect(')').getEnd();
		if (listener != null) {
			listener.onEnd(column);
		}
	}


	/**
	 * Optional skip tokens are allowed on both sides of '='.
	 */
	private void parseEquals() throws ParseException {
		tryAccept(TOKEN_SKIP);
		expect('=');
		tryAccept(TOKEN_SKIP);
	}


	/**
	 * The marker text selects one skip-and-E pair (messages[18]) or two (messages[28]). Any other
	 * text is an error over the identifier's span.
	 */
	private void parseMarker(Position2 identifier) throws ParseException {
		String text = identifier.getText(source);
		try {
			if (text.equals(messages[18])) {
				expect(TOKEN_SKIP);
				expect(TOKEN_KEYWORD_E);
				return;

			} else if (text.equals(messages[28])) {
				expect(TOKEN_SKIP);
				expect(TOKEN_KEYWORD_E);
				expect(TOKEN_SKIP);
				expect(TOKEN_KEYWORD_E);
				return;
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		lexer.setError(messages[24],
			identifier.getStart(), identifier.getEnd());

		throw new ParseException(lexer.getErrorMessage());
	}


	/**
	 * Consumes directives, '%' lines and G, F and skip tokens until any other token, normally the
	 * ']' that parseDefinition expects.
	 */
	private void parseIdentifierList() throws ParseException {
		for (;;) {
			int tokenType = peek(0).type;

			try {
				if (tokenType == TOKEN_KEYWORD_H) {
					parseDirective();

				} else if (tokenType == TOKEN_KEYWORD_G ||
				           tokenType == TOKEN_KEYWORD_F ||
				           tokenType == TOKEN_SKIP) {
					consume();

				} else if (tokenType == '%') {
					parseDirectiveLine();

				} else {
					break;
				}
			} catch (ParseException x) {
				throw asParseException(x);
			}
		}
	}


	/**
	 * The directive name picks one of four sub-parsers. Each must be followed by '>', and
	 * onDirective spans from the H token's start to that '>'.
	 */
	private void parseDirective() throws ParseException {
		int line = expect(TOKEN_KEYWORD_H).getStart();

		Token keyword = expect(TOKEN_NAME);
		String directive = keyword.getText(source);
		int type;
		if (directive.equals(messages[4])) {
			type = 0;
		} else if (directive.equals(messages[5])) {
			type = 1;
		} else if (directive.equals(messages[45])) {
			type = 2;
		} else if (directive.equals(messages[19])) {
			type = 3;
		} else {
			type = -1;
		}

		try {
			switch (type) {
			case 0:
				parseHeaderSection();
				break;
			case 1:
				parseSection();
				break;
			case 3:
				parseMacro();
				break;
			case 2:
				parseSpec();
				break;
			default:
				lexer.setError(messages[29],
					keyword.getStart(), keyword.getEnd());

				throw new ParseException(lexer.getErrorMessage());
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		int column = expect('>').getEnd();
		if (listener != null) {
			listener.onDirective(line, column);
		}
	}


	/**
	 * Consumes F, G and skip tokens one at a time, re-peeking after each, and stops at the first
	 * other token.
	 */
	private void skipOptional() throws ParseException {
		Token token = peek(0);
		for (;;) {
			if (token.type != TOKEN_KEYWORD_F
			 && token.type != TOKEN_KEYWORD_G
			 && token.type != TOKEN_SKIP) {
				break;
			}

			consume();
			token = peek(0);
		}
	}


	/**
	 * The string already consumed acts as the first alternative. An immediate ')' ends with an
	 * optional '*'; after a '|' name list, both ')' and '*' are required.
	 */
	private void parseTail() throws ParseException {
		tryAccept(TOKEN_SKIP);
		if (peek(0).type == ')') {
			int column = consume().getEnd();
			if (listener != null) {
				listener.onEnd(column);
			}
			tryAccept('*');
			return;
		}

		for (;;) {
			tryAccept(TOKEN_SKIP);
			try {
				if (peek(0).type != '|') {
					break;
				}
			} catch (ParseException x) {
				throw asParseException(x);
			}

			consume();
			tryAccept(TOKEN_SKIP);
			expect(TOKEN_NAME);
		}

		tryAccept(TOKEN_SKIP);
		int column = expect(')').getEnd();
		if (listener != null) {
			listener.onEnd(column);
		}

		expect('*');
	}


	/**
	 * Expects a skip, a name, a skip and the macro name. messages[25] takes one skip-and-E pair.
	 * messages[39] takes one pair and a second only when skip and E both follow, so a lone skip is
	 * left for the final tryAccept.
	 */
	private void parseMacro() throws ParseException {
		expect(TOKEN_SKIP);
		expect(TOKEN_NAME);
		expect(TOKEN_SKIP);

		Token name = expect(TOKEN_NAME);
		String macro = name.getText(source);
		if (macro.equals(messages[25])) {
			expect(TOKEN_SKIP);
			expect(TOKEN_KEYWORD_E);

		} else if (macro.equals(messages[39])) {
			expect(TOKEN_SKIP);
			expect(TOKEN_KEYWORD_E);

			if (peek(0).type == TOKEN_SKIP &&
			    peek(1).type == TOKEN_KEYWORD_E) {
				expect(TOKEN_SKIP);
				expect(TOKEN_KEYWORD_E);
			}

		} else {
			lexer.setError(messages[46],
				name.getStart(), name.getEnd());

			throw new ParseException(lexer.getErrorMessage());
		}

		tryAccept(TOKEN_SKIP);
	}


	/**
	 * Same '(' name ('|' name)* ')' shape as parseGroupList, but a skip token must come first.
	 */
	private void parseImport() throws ParseException {
		expect(TOKEN_SKIP);
		int line = expect('(').getStart();
		if (listener != null) {
			listener.onId(line);
		}

		tryAccept(TOKEN_SKIP);
		expect(TOKEN_NAME);
		tryAccept(TOKEN_SKIP);

		try {
			while (peek(0).type == '|') {
				consume();
				tryAccept(TOKEN_SKIP);
				expect(TOKEN_NAME);
				tryAccept(TOKEN_SKIP);
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}

		int column = expect(')').getEnd();
		if (listener != null) {
			listener.onEnd(column);
		}
	}


	/**
	 * Strict form: '%', a name and ';', with no optional tokens between them.
	 */
	private void parseDirectiveLine() throws ParseException {
		expect('%');
		expect(TOKEN_NAME);
		expect(';');
	}



	/**
	 * Optional tokens may surround the definition, and parseDefinition consumes nothing when none
	 * is present.
	 */
	private void parseHeaderPrefix() throws ParseException {
		skipOptional();
		parseDefinition();
		skipOptional();
	}


	/**
	 * An optional version of parseMarker: tokens are consumed only when a skip is followed by the
	 * name messages[18] or messages[28]. Otherwise both stay queued.
	 */
	private void parseVersion() throws ParseException {
		try {
			if (peek(0).type == TOKEN_SKIP &&
			    peek(1).type == TOKEN_NAME) {
				String name = peek(1).getText(source);
				if (!name.equals(messages[18]) && !name.equals(messages[28])) {
					return;
				}
				consume();
				consume();

				expect(TOKEN_SKIP);
				expect(TOKEN_KEYWORD_E);

				try {
					if (name.equals(messages[28])) {
						expect(TOKEN_SKIP);
						expect(TOKEN_KEYWORD_E);
					}
				} catch (ParseException x) {
					throw asParseException(x);
				}
			}
		} catch (ParseException x) {
			throw asParseException(x);
		}
	}

/**
 * Returns its argument unchanged, so every catch-and-rethrow block in this class simply propagates
 * the same exception.
 */
private static ParseException asParseException(ParseException x) {
	return x;
}

	/** Whether a list of parts (such as the else-if branches of a structure) has any entries. */
	public static boolean hasContent(java.util.List<?> parts) {
		// null is treated like an empty list.
		return parts != null && !parts.isEmpty();
	}

	/**
	 * Only a one-character segment gets an extra xor with 9 before decode; longer segments are
	 * passed through unchanged.
	 */
	private static char[] decodeChars(String s) {
		char[] cc = s.toCharArray();
		if (cc.length < 2) {
			cc[0] = (char)(cc[0] ^ 9);
		}

		return cc;
	}

	/**
	 * Each character is xored with key ^ mask, where the mask depends on its position modulo 7.
	 * The result is interned, so equal decoded strings share one instance.
	 */
	private static String decode(int key, char[] cc) {
		for (int i = 0; i < cc.length; i++) {
			int mask;
			// The mask cycles every seven characters, so position 7 uses the same mask as position
			// 0.
			switch (i % 7) {
			case 0: mask = 72; break;
			case 1: mask = 69; break;
			case 2: mask = 92; break;
			case 3: mask = 68; break;
			case 4: mask = 23; break;
			case 5: mask = 11; break;
			default: mask = 9; break;
			}
			cc[i] = (char) (cc[i] ^ (key ^ mask));
		}
		return new String(cc).intern();
	}



}
