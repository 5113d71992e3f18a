/*
 * Focus listener tied to one layout and its glass data, where gaining and losing focus run the
 * same refresh.
 */
package graphlayout;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import unnamed.ComponentUtil;

/**
 * Refreshes the data's component whenever the focus is gained or lost.
 */
class FocusRefreshListener implements FocusListener {

	final Layout layout;
	final GlassData data;

	FocusRefreshListener( Layout layout, GlassData data )
	{
		this.layout = layout;
		this.data = data;
	}

	@Override
	public void focusGained( FocusEvent e )
	{
		// Both handlers read data.component on each event, so the glass data must be set before
		// focus events can arrive.
		ComponentUtil.refresh( data.component );
	}

	@Override
	public void focusLost( FocusEvent e )
	{
		ComponentUtil.refresh( data.component );
	}
}
