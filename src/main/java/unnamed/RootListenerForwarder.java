/*
 * Forwards model events to each listener in MenuHost.sessionListeners: text changes become
 * onSessionStart calls and model changes become onSessionUpdate calls, in the order getListeners
 * returns them.
 */
package unnamed;

class RootListenerForwarder implements ModelListener
{
	final MenuHost host;

	RootListenerForwarder(MenuHost host1)
	{
		super();
		this.host = host1;
	}

	@Override
	public void onTextChanged(ElementListTextEvent elemClearedInsErrEvent)
	{
		for( SessionListener l : MenuHost.sessionListeners.getListeners() )
		{
			l.onSessionStart(elemClearedInsErrEvent);
		}
	}

	@Override
	public void onModelChanged(TextEvent2 event)
	{
		for( SessionListener l : MenuHost.sessionListeners.getListeners() )
		{
			l.onSessionUpdate(event);
		}
	}
}
