/*
 * Lets drops land in a PasteComboBox: any location is accepted, inserting text replaces the
 * editor's selection, and replacing text sets both the editor content and the selected item.
 */
package unnamed;

import java.awt.Point;

import javax.swing.text.JTextComponent;

class ComboBoxAdapter implements DropHandler2 {

	final PasteComboBox owner;

	ComboBoxAdapter(PasteComboBox combo)
	{
		this.owner = combo;
	}

	@Override
	public boolean isAccepting(Point location)
	{
		return true;
	}
	
	@Override
	public void insertText(String value, Point location)
	{
		JTextComponent component = (JTextComponent)owner.getEditor().getEditorComponent();
		component.replaceSelection(value);
	}
	
	@Override
	public void replaceText(String value, Point location)
	{
		owner.getEditor().setItem(value);
		owner.setSelectedItem(value);
	}
}
