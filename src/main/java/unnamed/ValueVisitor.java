/*
 * Visitor callback invoked with one ValueNode3 per visit call.
 */
package unnamed;

public interface ValueVisitor
{
	public void visit(ValueNode3 val);
}
