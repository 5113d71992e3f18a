/*
 * Numeric text field whose value reads and writes go through an attached UnitComboBox when one is
 * set, so that combo box handles the number shown. With none attached it behaves as a plain
 * DoubleField.
 */
package unnamed;

@SuppressWarnings("serial")
	
class BindableDoubleField extends DoubleField implements TextHolder
{
	protected UnitComboBox unitComboBox;

	BindableDoubleField(int length, String text)
	{
		super(length, text);
	}

	public Object getValue2() {
		   if(unitComboBox != null)
			   return unitComboBox.getValue(this);
		   return super.getValue2();
		  }

	public String getDisplayText() {
		   return getText();
		  }

	public void setRenderer(UnitComboBox comboBox) { unitComboBox = comboBox; }

	public void setValue2(Object o) {
		   if(unitComboBox != null)
			   unitComboBox.setValue(((Double)o).doubleValue(), this);
		   else
			   super.setValue2(o);
		  }

	public void setDisplayText(String s) {
		   setText(s);
		   // Scrolls back to the start so that long text shows its beginning rather than its end.
		   setCaretPosition(0);
		  }


}
