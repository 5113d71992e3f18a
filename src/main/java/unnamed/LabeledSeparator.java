/*
 * Separator that stores a caption in a public field without drawing it.
 */
package unnamed;

import javax.swing.JSeparator;

@SuppressWarnings("serial")
class LabeledSeparator	extends JSeparator
{
	public String text;

	LabeledSeparator(String text)
	{
		this.text = text;
	}
	
}
