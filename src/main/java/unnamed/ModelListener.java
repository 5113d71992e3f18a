/*
 * Declares callbacks for text changes and for model changes, each with its own event type.
 */
package unnamed;

public interface ModelListener {

	public void onTextChanged(ElementListTextEvent event);
	
	public void onModelChanged(TextEvent2 event);
}
