/*
 * Slider whose sizes are shaped by flags on its SliderPanel. The minimum width is doubled when
 * that still stays below the preferred width, and a compact panel uses the minimum size as the
 * preferred size. Focus can be turned off for the whole panel. The panel's inMinimumSize and
 * inPreferredSize flags stop re-entry, so nested size calls go straight to JSlider.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JSlider;

@SuppressWarnings("serial")
	
class SizeLimitedSlider	extends JSlider
{
	final SliderPanel sliderPanel;
	final SliderOwner sliderOwner;

	SizeLimitedSlider(SliderPanel sliderPanel, int min, int max, int value, SliderOwner sliderOwner)
	{
		this.sliderPanel = sliderPanel;
		this.sliderOwner = sliderOwner;
		super(min, max, value);
	}

	public Dimension getMinimumSize()
	{
		if (sliderPanel.inMinimumSize)
			return super.getMinimumSize();
		
		sliderPanel.inMinimumSize = true;
		Dimension minSize = super.getMinimumSize();
		Dimension prefSize = super.getPreferredSize();
		
		// With a minimum width of 50 and a preferred width of 200 the result is 100; with a
		// preferred width of 90 the minimum stays 50.
		if (minSize.width * 2 < prefSize.width)
		{
			minSize.width *= 2;
		}

		sliderPanel.inMinimumSize = false;
		return minSize;

	}

	public Dimension getPreferredSize()
	{
		if (sliderPanel.inPreferredSize)
		{
			return super.getPreferredSize();
		}

		sliderPanel.inPreferredSize = true;

		if (sliderPanel.compact)
		{
			// The flag stays set during this call, so the preferred-size lookup inside
			// getMinimumSize reaches JSlider directly.
			Dimension minSize =  getMinimumSize();

			sliderPanel.inPreferredSize = false;
			return minSize;
		}

		sliderPanel.inPreferredSize = false;
		
		return super.getPreferredSize();
	}

	public boolean isFocusable()
	{
		return super.isFocusable() && !sliderPanel.focusDisabled;
	}

	public boolean isFocusTraversable()
	{
		return super.isFocusTraversable() && !sliderPanel.focusDisabled;
	}

}
