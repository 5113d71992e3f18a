package unnamed;

public class SourceParser extends TokenParser {

	private static final String[] tokenNames;
	private final int depth;

	public static final int TOKEN_258 = 258;
	public static final int TOKEN_259 = 259;
	public static final int TOKEN_260 = 260;
	public static final int TOKEN_261 = 261;
	public static final int TOKEN_262 = 262;
	public static final int TOKEN_263 = 263;
	public static final int TOKEN_264 = 264;
	public static final int TOKEN_265 = 265;
	public static final int TOKEN_266 = 266;
	public static final int TOKEN_267 = 267;
	public static final int TOKEN_268 = 268;
	public static final int TOKEN_269 = 269;
	public static final int TOKEN_270 = 270;
	public static final int TOKEN_271 = 271;
	public static final int TOKEN_272 = 272;
	public static final int TOKEN_273 = 273;
	public static final int TOKEN_274 = 274;
	public static final int TOKEN_275 = 275;
	public static final int TOKEN_276 = 276;
	public static final int TOKEN_277 = 277;
	public static final int TOKEN_278 = 278;
	public static final int TOKEN_279 = 279;
	public static final int TOKEN_280 = 280;
	public static final int TOKEN_281 = 281;
	public static final int TOKEN_282 = 282;
	public static final int TOKEN_283 = 283;
	public static final int TOKEN_284 = 284;
	public static final int TOKEN_285 = 285;
	public static final int TOKEN_286 = 286;
	public static final int TOKEN_287 = 287;
	public static final int TOKEN_288 = 288;
	public static final int TOKEN_289 = 289;
	public static final int TOKEN_290 = 290;
	public static final int TOKEN_291 = 291;
	public static final int TOKEN_292 = 292;
	public static final int TOKEN_293 = 293;
	public static final int TOKEN_294 = 294;
	public static final int TOKEN_295 = 295;
	public static final int TOKEN_296 = 296;
	public static final int TOKEN_297 = 297;
	public static final int TOKEN_298 = 298;
	public static final int TOKEN_299 = 299;
	public static final int TOKEN_300 = 300;
	public static final int TOKEN_301 = 301;
	public static final int TOKEN_302 = 302;
	public static final int TOKEN_303 = 303;
	public static final int TOKEN_304 = 304;
	public static final int TOKEN_305 = 305;
	public static final int TOKEN_306 = 306;
	public static final int TOKEN_307 = 307;
	public static final int TOKEN_308 = 308;
	public static final int TOKEN_309 = 309;
	public static final int TOKEN_310 = 310;
	public static final int TOKEN_311 = 311;
	public static final int TOKEN_312 = 312;
	public static final int TOKEN_313 = 313;
	public static final int TOKEN_314 = 314;
	public static final int TOKEN_315 = 315;
	public static final int TOKEN_316 = 316;
	public static final int TOKEN_317 = 317;
	public static final int TOKEN_318 = 318;
	public static final int TOKEN_319 = 319;
	public static final int TOKEN_320 = 320;
	public static final int TOKEN_321 = 321;
	public static final int TOKEN_322 = 322;
	public static final int TOKEN_323 = 323;
	public static final int TOKEN_324 = 324;
	public static final int TOKEN_325 = 325;
	public static final int TOKEN_326 = 326;
	public static final int TOKEN_327 = 327;
	public static final int TOKEN_328 = 328;
	public static final int TOKEN_329 = 329;
	public static final int TOKEN_330 = 330;

	private static final Options parseTable;

	private static final String[] strings = decodeStrings();

	public SourceParser(TextSource2 context, char[] source, int id, String url, Dialect csd) {
		super(context, source, id, url, csd, parseTable, new JsTokenizer());
		this.depth = id;
	}

	public void parse(boolean ignoreErrors) throws ParseException {
		try {
			while (peek(0).kind != 0) {
				parseStatement();
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}
		if (!ignoreErrors && depth > 0) {
			MatchHistory.addReverseLink(0, 152830848);
			MatchHistory.addLink(depth - 1, 100663296);
		}
	}

	public int parseSequence() throws ParseException {
		int last = -1;
		while (peek(0).kind != TOKEN_311) {
			last = parseStatement();
		}
		return last;
	}

	private int parseStatement() throws ParseException {
		int start = peek(0).getStart();

		try {
			while (peek(0).kind == 64) {
				skipUntil(TOKEN_309);
				expect(TOKEN_309, new int[0]);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		try {
			if (peek(0).kind == TOKEN_261) {
				next();
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		try {
			if (parseKeywordStatement(start)) {
				return start;
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		return parseUntilTerminator(0);
	}

	private int parseUntilTerminator(int insnOp) throws ParseException {
		while (true) {
			int start = peek(0).getStart();
			try {
				emitBinaryOp(insnOp);
				if (peek(0).kind == TOKEN_309) {
					next();
					return start;
				}
			} catch (ParseException e) {
				throw wrapError(e);
			}
			try {
				expect(59, new int[0]);
				if (peek(0).kind == TOKEN_309) {
					next();
					return start;
				}
			} catch (ParseException e) {
				throw wrapError(e);
			}
		}
	}

	private void emitBinaryOp(int insnOp) throws ParseException {
		Branch first = peek(0);
		int start = first.getStart();
		int kind = first.kind;
		skipUntil(59);
		Branch second = getCurrent();
		int end = second.getEnd();
		switch (kind) {
		case TOKEN_263:
			MatchHistory.addReverseLink(start, 151060736);
			MatchHistory.addReverseLink(start, 0xa000100 | insnOp);
			MatchHistory.addLink(end, 100663296);
			break;
		case TOKEN_265:
			MatchHistory.addReverseLink(start, 151060736);
			MatchHistory.addReverseLink(start, 0xb000800 | insnOp);
			MatchHistory.addLink(end, 100663296);
			break;
		case TOKEN_275:
		case TOKEN_276:
		case TOKEN_278:
		case TOKEN_283:
			MatchHistory.addReverseLink(start, 151257344);
			MatchHistory.addLink(end, 100663296);
			break;
		case TOKEN_288:
			MatchHistory.addReverseLink(start, 152043776);
			MatchHistory.addLink(end, 100663296);
			break;
		case TOKEN_289:
			MatchHistory.addReverseLink(start, 151060736);
			MatchHistory.addReverseLink(start, 0xa000200 | insnOp);
			MatchHistory.addLink(end, 100663296);
			break;
		default:
			if (insnOp == 0 && first == second && kind == TOKEN_308) {
				MatchHistory.addReverseLink(start, 469762048);
				MatchHistory.addReverseLink(start, 436207616);
				MatchHistory.addReverseLink(start, 151259648);
				MatchHistory.addLink(end, 100663296);
				MatchHistory.addLink(end, 452984832);
				MatchHistory.addLink(end, 486539264);
			} else {
				MatchHistory.addReverseLink(start, 151060736);
				MatchHistory.addLink(end, 100663296);
			}
		}
	}

	private boolean parseKeywordStatement(int start) throws ParseException {
		try {
			switch (peek(0).kind) {
			case TOKEN_264:
				parseWhile(start);
				return true;
			case TOKEN_266:
				parseAssignment(start);
				return true;
			case TOKEN_274:
				parseFor(start);
				return true;
			case TOKEN_277:
				parseSwitch(start);
				return true;
			case TOKEN_291:
				parseIf(start);
				return true;
			case TOKEN_292:
				parseTry(start);
				return true;
			case TOKEN_293:
				parseDo(start);
				return true;
			case TOKEN_306:
				if (!peek(0).getText(getInput()).equals(strings[5])) {
					return false;
				}
				if (!isLabelDeclaration()) {
					return false;
				}
				parseCaseList(start);
				return true;
			default:
				return false;
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}
	}

	private void parseAssignment(int start) throws ParseException {
		next();
		skipUntil(58);
		Branch assignOp = expect(58, new int[0]);
		boolean needsJoin = parseOptionalLabel(-1);

		MatchHistory.addReverseLink(start, 16778242);
		if (needsJoin) {
			MatchHistory.addLink(assignOp.getEnd(), 50331648);
			MatchHistory.addLink(getCurrent().getEnd(), 100663296);
		} else {
			MatchHistory.addLink(getCurrent().getEnd(), 33554432);
		}
	}

	private void skipUntil(int terminator) throws ParseException {
		while (true) {
			int kind = peek(0).kind;
			if (kind == terminator) {
				return;
			}
			switch (kind) {
			case TOKEN_308:
				MatchHistory.addReverseLink(peek(0).getStart(), 436207616);
				MatchHistory.addLink(peek(0).getEnd(), 452984832);
				break;
			case 0:
			case TOKEN_309:
				return;
			case TOKEN_281:
				next();
				skipUntil(58);
				break;
			case 91:
				next();
				skipUntil(93);
				break;
			case 123:
				next();
				skipUntil(125);
				break;
			case 40:
				next();
				skipUntil(41);
				break;
			}
			next();
		}
	}

	private int findToken(int offset, int token) throws ParseException {
		int index = offset;
		while (true) {
			int kind = peek(index).kind;
			if (kind == token) {
				return index;
			}
			switch (kind) {
			case 0:
			case TOKEN_309:
				return index;
			case TOKEN_281:
				index++;
				index = findToken(index, 58);
				break;
			case 91:
				index++;
				index = findToken(index, 93);
				break;
			case 123:
				index++;
				index = findToken(index, 125);
				break;
			case 40:
				index++;
				index = findToken(index, 41);
				break;
			}
			index++;
		}
	}

	private boolean parseOptionalLabel(int nextKind) throws ParseException {
		if (peek(0).kind != TOKEN_309) {
			int index = parseUntilTerminator(1);
			try {
				MatchHistory.addReverseLink(index, 83886080);
				if (peek(0).kind != nextKind) {
					MatchHistory.addLink(getCurrent().getEnd(), 67108864);
				}
				return false;
			} catch (ParseException e) {
				throw wrapError(e);
			}
		} else {
			next();
			expect(TOKEN_310, new int[0]);
			MatchHistory.addReverseLink(parseSequence(), 83886080);
			int end = getCurrent().getEnd();
			try {
				expect(TOKEN_311, new int[0]);
				if (peek(0).kind != nextKind) {
					MatchHistory.addLink(end, 67108864);
				}
				return true;
			} catch (ParseException e) {
				throw wrapError(e);
			}
		}
	}

	private void parseSwitch(int start) throws ParseException {
		next();
		skipUntil(58);
		expect(58, new int[0]);
		parseOptionalLabel(-1);
		while (peek(0).kind == TOKEN_268) {
			int caseStart = peek(0).getStart();
			next();
			skipUntil(58);
			expect(58, new int[0]);
			parseOptionalLabel(-1);
			MatchHistory.addReverseLink(caseStart, 135726080);
		}
		int defaultIndex = -1;
		if (peek(0).kind == TOKEN_269) {
			defaultIndex = peek(0).getStart();
			next();
			skipUntil(58);
			expect(58, new int[0]);
			parseOptionalLabel(-1);
		}
		MatchHistory.addReverseLink(start, 151520256);
		if (defaultIndex >= 0) {
			MatchHistory.addReverseLink(defaultIndex, 134808832);
		}
		MatchHistory.addLink(getCurrent().getEnd(), 100663296);
	}

	private void parseWhile(int start) throws ParseException {
		next();
		skipUntil(58);
		Branch assignOp = expect(58, new int[0]);
		boolean needsJoin = parseOptionalLabel(-1);
		MatchHistory.addReverseLink(start, 16843520);
		if (needsJoin) {
			MatchHistory.addLink(assignOp.getEnd(), 50331648);
			MatchHistory.addLink(getCurrent().getEnd(), 100663296);
		} else {
			MatchHistory.addLink(getCurrent().getEnd(), 33554432);
		}
	}

	private void parseDo(int start) throws ParseException {
		next();
		skipUntil(58);
		expect(58, new int[0]);
		parseOptionalLabel(-1);
		MatchHistory.addReverseLink(start, 151782272);
		MatchHistory.addLink(getCurrent().getEnd(), 100663296);
	}

	private void parseFor(int start) throws ParseException {
		next();
		skipUntil(58);
		expect(58, new int[0]);
		parseOptionalLabel(TOKEN_269);
		int defaultIndex = -1;
		if (peek(0).kind == TOKEN_269) {
			defaultIndex = peek(0).getStart();
			next();
			skipUntil(58);
			expect(58, new int[0]);
			parseOptionalLabel(-1);
		}
		MatchHistory.addReverseLink(start, 151650441);
		if (defaultIndex >= 0) {
			MatchHistory.addReverseLink(defaultIndex, 135987968);
			MatchHistory.addReverseLink(defaultIndex, 385878272);
		}
		MatchHistory.addLink(getCurrent().getEnd(), 100663296);
	}

	private void parseIf(int start) throws ParseException {
		next();
		expect(58, new int[0]);
		parseOptionalLabel(-1);
		int elseIndex;
		while (peek(0).kind == TOKEN_270) {
			elseIndex = peek(0).getStart();
			next();
			skipUntil(58);
			expect(58, new int[0]);
			parseOptionalLabel(-1);
			MatchHistory.addReverseLink(elseIndex, 136119296);
		}
		if (peek(0).kind == TOKEN_269) {
			elseIndex = peek(0).getStart();
			next();
			skipUntil(58);
			expect(58, new int[0]);
			parseOptionalLabel(-1);
			MatchHistory.addReverseLink(elseIndex, 136119296);
		}
		elseIndex = -1;
		if (peek(0).kind == TOKEN_273) {
			elseIndex = peek(0).getStart();
			next();
			expect(58, new int[0]);
			parseOptionalLabel(-1);
		}
		MatchHistory.addReverseLink(start, 0x90c0480 | (elseIndex >= 0 ? 32 : 0));
		if (elseIndex >= 0) {
			MatchHistory.addReverseLink(elseIndex, 134808320);
			MatchHistory.addReverseLink(elseIndex, 385884160);
		}
		MatchHistory.addLink(getCurrent().getEnd(), 100663296);
	}

	private void parseTry(int start) throws ParseException {
		next();
		skipUntil(58);
		expect(58, new int[0]);
		parseOptionalLabel(TOKEN_269);
		int defaultIndex = -1;
		if (peek(0).kind == TOKEN_269) {
			defaultIndex = peek(0).getStart();
			next();
			skipUntil(58);
			expect(58, new int[0]);
			parseOptionalLabel(-1);
		}
		MatchHistory.addReverseLink(start, 151650441);
		if (defaultIndex >= 0) {
			MatchHistory.addReverseLink(defaultIndex, 135987968);
			MatchHistory.addReverseLink(defaultIndex, 385878272);
		}
		MatchHistory.addLink(getCurrent().getEnd(), 100663296);
	}

	private boolean isLabelDeclaration() throws ParseException {
		int index = findToken(1, 58);
		try {
			if (peek(index).kind != 58) {
				return false;
			}
			if (peek(index + 1).kind != TOKEN_309) {
				return false;
			}
			if (peek(index + 2).kind != TOKEN_310) {
				return false;
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}
		return true;
	}

	private void parseCaseList(int start) throws ParseException {
		next();
		skipUntil(58);
		expect(58, new int[0]);
		expect(TOKEN_309, new int[0]);
		expect(TOKEN_310, new int[0]);
		while (true) {
			try {
				if (peek(0).kind != TOKEN_306) {
					break;
				}
				if (!peek(0).getText(getInput()).equals(strings[33])) {
					break;
				}
			} catch (ParseException e) {
				throw wrapError(e);
			}
			int caseStart = peek(0).getStart();
			next();
			skipUntil(58);
			expect(58, new int[0]);
			parseOptionalLabel(-1);
			MatchHistory.addReverseLink(caseStart, 218107904);
			MatchHistory.addLink(getCurrent().getEnd(), 369098752);
		}
		expect(TOKEN_311, new int[0]);
		MatchHistory.addReverseLink(start, 151782224);
		MatchHistory.addLink(getCurrent().getEnd(), 100663296);
	}

	@Override
	public boolean isTerminator(int tokenId) {
		return tokenId == TOKEN_326;
	}

	@Override
	public String nameOf(int tokenId) {
		if (tokenId >= 0 && tokenId < tokenNames.length)
			return tokenNames[tokenId];
		else
			return null;
	}

	public static String checkSyntax(TextSource2 context, char[] source, int id, String url) {
		try {
			new SourceParser(context, source, id, url, Dialect.CSD).parse(false);
		} catch (ParseException e) {
			return e.getMessage();
		}
		return null;
	}

	public static String checkSyntaxOnly(TextSource2 context, char[] source, int id, String url) {
		try {
			new SourceParser(context, source, id, url, Dialect.CSD).parse(true);
		} catch (ParseException e) {
			return e.getMessage();
		}
		return null;
	}

	static {
		tokenNames = new String[TOKEN_330 + 1];
		for (int i = 0; i < 256; i++) {
			tokenNames[i] = "" + (char) i + "";
		}
		for (TextPattern k : JsTokenizer.getKeywordList()) {
			tokenNames[k.getFlags()] = "" + k.getSource() + "";
		}
		tokenNames[TOKEN_271] = strings[29];
		tokenNames[TOKEN_287] = strings[10];
		tokenNames[TOKEN_295] = strings[22];
		tokenNames[TOKEN_296] = strings[18];
		tokenNames[TOKEN_297] = strings[17];
		tokenNames[TOKEN_298] = strings[4];
		tokenNames[TOKEN_299] = strings[0];
		tokenNames[TOKEN_300] = strings[26];
		tokenNames[TOKEN_301] = strings[23];
		tokenNames[TOKEN_302] = strings[31];
		tokenNames[TOKEN_303] = strings[2];
		tokenNames[TOKEN_304] = strings[14];
		tokenNames[TOKEN_305] = strings[15];
		tokenNames[TOKEN_306] = strings[16];
		tokenNames[TOKEN_307] = strings[35];
		tokenNames[TOKEN_308] = strings[27];
		tokenNames[TOKEN_309] = strings[6];
		tokenNames[TOKEN_310] = strings[36];
		tokenNames[TOKEN_311] = strings[37];
		tokenNames[TOKEN_312] = strings[12];
		tokenNames[TOKEN_313] = strings[25];
		tokenNames[TOKEN_314] = strings[7];
		tokenNames[TOKEN_315] = strings[38];
		tokenNames[TOKEN_316] = strings[34];
		tokenNames[TOKEN_317] = strings[24];
		tokenNames[TOKEN_318] = strings[9];
		tokenNames[TOKEN_319] = strings[13];
		tokenNames[TOKEN_320] = strings[1];
		tokenNames[TOKEN_321] = strings[8];
		tokenNames[TOKEN_322] = strings[3];
		tokenNames[TOKEN_323] = strings[30];
		tokenNames[TOKEN_324] = strings[11];
		tokenNames[TOKEN_325] = strings[32];
		tokenNames[TOKEN_326] = strings[19];
		tokenNames[TOKEN_327] = strings[21];
		tokenNames[TOKEN_328] = strings[28];
		tokenNames[TOKEN_329] = strings[20];

		parseTable = new DefaultParseTable();
	}

	private static ParseException wrapError(ParseException e) {
		return e;
	}

	// Single-character chunks get an extra xor before decoding.
	private static char[] toChars(final String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 23;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 99;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 105;
				break;
			case 3:
				mask = 88;
				break;
			case 4:
				mask = 100;
				break;
			case 5:
				mask = 23;
				break;
			default:
				mask = 23;
				break;
			}
			chars[i] ^= key ^ mask;
		}
		return new String(chars).intern();
	}

	// Reads length-prefixed chunks from two data blocks, each decoded with its own key.
	private static String[] decodeStrings() {
		String[] result = new String[39];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0005';
		int offset = -1;
		int key = 28;
		while (true) {
			offset++;
			result[count++] = decode(key, toChars(data.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (key == 37) {
				return result;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			offset = -1;
			key = 37;
		}
	}
}
