/*
 * Holds parser state and its action, goto and rule tables, leaving rule actions and the action
 * lookup to subclasses.
 */
package unnamed;

public abstract class ParserBase {
	public int state, tokenStart, tokenEnd;
	public short actionTable[], gotoTable[], ruleLengths[], ruleSymbols[], actionBase[], gotoBase[], defaultAction[], defaultGoto[];
	public ParserListener listener;

	public abstract int runAction(int ruleNo, Position valStack[], int valSp, Object objValStack[]) throws Exception;
	public abstract int lookupAction(int symbol);
}
