/*
 * Slider that exposes its int value as an Object, maps editability onto its enabled state, and
 * reports a preferred width of 0, leaving the width to the layout.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JSlider;

@SuppressWarnings("serial")
	
class SliderField extends JSlider implements ValueHolder2
{
	SliderField(int min, int max, int value)
	{
		super(min, max, value);
	}

	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		d.width = 0;
		return d;
	}

	public Object getValue2()
	{
		return getValue();
	}

	public void setEditable(boolean flag)
	{
		setEnabled(flag);
	}

	public void setValue2(Object o)
	{
		// Expects an Integer; any other type throws ClassCastException.
		setValue(((Integer)o).intValue());

	}


}
