/*
 * Passes drawing calls on to the host's pixelView and does nothing while that view is null.
 */
package unnamed;

class ViewListener implements PixelSink
{
	final MenuHost host;

	ViewListener(MenuHost host1)
	{
		super();
		this.host = host1;
	}

	@Override
	public void setColor(int colorIndex)
	{
		if( this.host.pixelView == null )
		{
			return;
		}

		// Index 3 clears the stored colors first and then reaches the default branch, so the view
		// gets the colors as read after the reset.
		if( colorIndex == 3 )
		{
			this.host.colorState.setColors((int[]) null);
		}

		switch( colorIndex )
		{
		// Only index 4 applies the alternate colors; every other index, including 3, applies the
		// normal ones.
		case 4:
			this.host.pixelView.applyAlternateColors(this.host.colorState.getAlternateColors());
			break;
		default:
			this.host.pixelView.applyColors(this.host.colorState.getColors());
		}
	}

	@Override
	public void fillRect(int x, int y,
	                     int width, int height)
	{
		if( this.host.pixelView == null )
		{
			return;
		}

		this.host.pixelView.fillRect(x,
		                          y,
		                          width,
		                          height);
	}

	@Override
	public void plot(int x, int y)
	{
		if( this.host.pixelView == null )
		{
			return;
		}

		this.host.pixelView.plot(x,
		                       y);
	}
}
