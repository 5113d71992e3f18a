/*
 * Labelled text field holding a double. Text that does not parse reads back as 0.0, and values are
 * written with toString.
 */
package unnamed;

@SuppressWarnings("serial")
	
class DoubleField extends LabeledTextField implements ValueHolder2
{
	DoubleField(int th, String text)
	{
		super(th, text);
		setMinimumSize(getPreferredSize());
	}

	public Object getValue2()
	{
		String s = getText();
		try
		{
			return Double.valueOf(s);
		} catch (NumberFormatException e)
		{
			return (double)0;
		}
	}

	public void setValue2(Object o)
	{
		setText(o.toString());
	}

}
