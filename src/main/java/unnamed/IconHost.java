package unnamed;

import javax.swing.JFrame;

/** A frame that wears the red-bordered window icon. */
class IconHost extends JFrame
{
	IconHost(String title)
	{
		super(title);
		IconCache.setWindowIcon(this, new RedBorderIconData(this));
	}
}
