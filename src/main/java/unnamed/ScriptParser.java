/*
 * Parses the given characters with the CSD dialect and feeds the resulting tree to a new
 * CodeEmitter. Returns null on success, or the message for a ParseException.
 */
package unnamed;

public class ScriptParser {

	public static String parse(CharsetDefaults defaults,
			char[] chars,
			int size,
			String sourceName) {

		ScriptTreeParser parser = new ScriptTreeParser(defaults,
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
