/*
 * Tabbed pane that builds one settings group of a SettingsPanel. It creates the SettingsPage and
 * detail page for the given index, stores them in the panel's pages and detailPages arrays, and
 * adds them as tabs. An extra tab is added only for index 3, and an optional tab only when the
 * owner asks for it. Tab titles come from a static table of five strings built once at class load.
 */
package unnamed;

import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
	
public class TabbedPanel	extends JTabbedPane
{
	final SettingsPanel settingsPanel;

	private final static String tabTitles[];
	
	TabbedPanel(SettingsPanel settingsPanel, int index)
	{
		this.settingsPanel = settingsPanel;
		settingsPanel.pages[index] = new SettingsPage(settingsPanel, index);
		String titles[] = tabTitles;

		addTab(titles[3], settingsPanel.pages[index]);
		settingsPanel.detailPages[index] = settingsPanel.createDetailPage(index);
		// The owner picks which of two titles the detail tab gets.
		addTab(settingsPanel.owner.usesAlternateTitle()
			? titles[0]
			: tabTitles[1], settingsPanel.detailPages[index]);
		if (index == 3)
			addTab(tabTitles[2], settingsPanel.createExtraPage(index));
		if (settingsPanel.owner.showsOptionalTab())
			addTab(tabTitles[4], settingsPanel.createOptionalPage(index));
	}
	static
	{
		String a[] = new String[5];
		int n = 0;
		String t = "";
		int j = t.length();
		
		int i = 19;
		// Each chunk's length is stored in the char following the previous chunk
		for (int comp2 = -1; ; )
		{
			// The first pass starts at 0 and later passes step past the length char. Each pass
			// takes i chars and then reads the next length from the char just after them, until
			// the end of the string is reached.
			comp2++;
			a[n++]
				= decodeString(
					82,
					decodeChars(t.substring(comp2, comp2 + i)));
			
			if ((comp2 += i) >= j)
				break;
			
			i = t.charAt(comp2);
		}
		
		t = "";
		j = t.length();
		// The second block fills the remaining slots of the same array, using another mask and
		// first length.
		i = 11;
		for (int comp2 = -1; ; )
		{
			comp2++;
			a[n++]
				= decodeString(
					114,
					decodeChars(t.substring(comp2, comp2 + i)));
			
			if ((comp2 += i) >= j)
				break;
			
			i = t.charAt(comp2);
		}
		
		tabTitles = a;
	}
	
	private static char[] decodeChars(String input) {
		char[] a = input.toCharArray();
		if (a.length < 2)
			a[0] ^= 28;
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
				case 0: key = 116; break;
				case 1: key = 15; break;
				case 2: key = 76; break;
				case 3: key = 53; break;
				case 4: key = 55; break;
				case 5: key = 59; break;
				default: key = 28; break;
			}
			a[i] ^= mask ^ key;
			i++;
		}
		return new String(a).intern();
		}


}
