/*
 * Labelled text field holding an int. Text that fails to parse, including empty text, reads back
 * as 0, and values are written through toString.
 */
package unnamed;

@SuppressWarnings("serial")
	
class IntegerField  extends    		LabeledTextField
							implements     			        ValueHolder2 {

	IntegerField(int th, String title)
	{
		super(th, title);
		
		setMinimumSize(getPreferredSize());


	}

	public Object getValue2()
	{
		String s = getText();
		try
		{
			return Integer.valueOf(s);
		} catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public void setValue2(Object o)
	{
		setText(o.toString());
	}



}
