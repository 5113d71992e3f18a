/*
 * Text field whose tooltip repeats its full text only when part of the field is cut off from view;
 * a tooltip must already be set for any to show.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

@SuppressWarnings("serial")


class ClippedLabel	extends ConfiguredTextField
{
	final FileChooser fileChooser;

	ClippedLabel(FileChooser fileChooser, String text)
	{
		this.fileChooser = fileChooser;
		super(text);
	}

	public String getToolTipText(MouseEvent e)
	{
		String s = super.getToolTipText(e);
		// No tooltip is set, so none is shown whether or not the text is clipped.
		if (s == null)
		{
			return null;
		}
		
		Rectangle visibleRect = getVisibleRect();
		// The preferred size is what the whole text needs; it is placed at 0,0 to compare it with
		// the visible part.
		Dimension actualSize = super.getPreferredSize();
		Rectangle r = new Rectangle(new Point(0, 0), actualSize);
		// Only show the full text as tooltip when the label is clipped
		if ((actualSize.width > 0) && !visibleRect.contains(r))
		{
			return getText();
		}
		
		return null;
	}


}
