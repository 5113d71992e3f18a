/*
 * Callback that receives two value-node collections, the old one first and then the new one.
 */
package unnamed;

public interface ValuePairListener
{
	public void onPair(ItemCollection<ValueNode3> old, ItemCollection<ValueNode3> new_);
}
