/*
 * Shared base class whose event source is the object that subclasses pass in.
 */
package solsavo.data_collection;

import java.util.EventObject;

@SuppressWarnings("serial")
public abstract class DataCollectionEvent extends EventObject
{
	public DataCollectionEvent(Object source)
	{
		super(source);
	}
}
