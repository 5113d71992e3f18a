/*
 * Declares a single style callback that receives a RangeEvent.
 */
package unnamed;

public interface RecordHandler{

	public void onStyle(RangeEvent evt);
}
