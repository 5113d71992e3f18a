/*
 * Callbacks a parser uses to report errors and to record entries and symbols by context and range.
 */
package unnamed;

public interface ParserListener {
	int getErrorCount();
	int getIndex(Position pos);
	void report(Object context, char chars[], int offset, String error);
	void reset();
	void addEntry(String context, Position pos);
	void addSymbol(String context, int begin, int end);
	void addSymbolWithFlag(String context, int begin, int end, boolean flag);
	String getSource();

}
