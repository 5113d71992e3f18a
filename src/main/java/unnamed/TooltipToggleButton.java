/*
 * Icon toggle button whose tooltip follows its selection. Each setSelected call sets the tooltip
 * to a fixed prefix followed by one of two suffixes, one for the selected state and one for the
 * unselected state. The three strings come from a static table built once at class load.
 */
package unnamed;

import java.awt.Component;

import solsavo.ResizableIcon;

@SuppressWarnings("serial")
	
class TooltipToggleButton extends IconToggleButton
{
	private final static String tooltipTexts[];

	final MainWindow mainWindow;
	
	TooltipToggleButton(
		MainWindow mainWindow,
		ResizableIcon pressedIcon,
		ResizableIcon normalIcon,
		String selectedText,
		String text,
		Component toolbar5)
	{ 
		this.mainWindow = mainWindow;
		super(pressedIcon, normalIcon, selectedText, text, toolbar5);
	}

	public void setSelected(boolean flag)
	{
		// The tooltip is set before the superclass call, which then updates the accessible name.
		String tooltip = flag
			? tooltipTexts[2]
			: tooltipTexts[0];
		setToolTipText(tooltipTexts[1] + tooltip);
		super.setSelected(flag);
	}

	static
	{
		String a[], t;
		int i, j;
		int n = 0;
		
		a = new String[3];
		t = "";
		j = t.length();
		i = 16;
		// Each chunk's length is stored in the char following the previous chunk
		for (int comp2 = -1; ; )
		{
			// comp2 steps past each length char before its chunk is taken; the first chunk's
			// length is given as 16.
			comp2++;
			a[n++]
				= decodeString(
					46,
					decodeChars(t.substring(comp2, comp2 + i)));
			
			if ((comp2 += i) >= j)
				break;
			
			i = t.charAt(comp2);
		}
		
		tooltipTexts = a;
	}
	
	private static char[] decodeChars(String input) {
		char[] a = input.toCharArray();
		// A chunk of a single char gets this extra XOR before the shared per-char step.
		if (a.length < 2)
			a[0] ^= 29;
		return a;
	}
	// XORs each char with the mask and a key that cycles every 7 chars
	private static String decodeString(int mask, char[] a) {
		int i = 0;
		int L = a.length;
		while (i < L)
		{
			int key;
			switch (i % 7)
			{
				case 0: key = 81; break;
				case 1: key = 4; break;
				case 2: key = 32; break;
				case 3: key = 71; break;
				case 4: key = 76; break;
				case 5: key = 103; break;
				default: key = 29; break;
			}
			a[i] ^= mask ^ key;
			i++;
		}
		return new String(a).intern();
		}



}
