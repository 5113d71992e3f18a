package unnamed;

public class ScriptParser {

	public static String parse(CharsetDefaults defaults,
			char[] chars,
			int size,
			String sourceName) {

		Parser parser = new Parser(defaults,
				chars,
				size,
				sourceName,
				Dialect.CSD);

		try {
			parser.parseRoot().accept(new CodeEmitter());
			return null;
		} catch (ParseException e) {
			return ErrorMessages.messageOf(e);
		}

	}

}
