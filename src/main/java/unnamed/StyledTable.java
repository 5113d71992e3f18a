/*
 * Table that renders cells with a PaddedCellRenderer, keeps its row height equal to the current
 * font's line height, and scrolls each newly selected cell into view. The row height is recomputed
 * after each look-and-feel change so that a new font is picked up. A static helper picks a default
 * cell border: the look and feel's border under a fixed key first, otherwise a ColorScheme border
 * that is cached on first use.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
	
public class StyledTable	extends JTable
{
	private static Border cachedBorder;

	/**
	 * The key string is built once at class load by the two helpers below.
	 */
	private static final String BORDER_KEY = decodeString(
		6,
		decodeChars(""));

	public StyledTable(int numRows, int numColumns)
	{
		super(numRows, numColumns);
		setDefaultRenderer(Object.class, new PaddedCellRenderer());
		refreshRowHeight();
	}

	public StyledTable(TableModel model)
	{
		super(model);
		setDefaultRenderer(Object.class, new PaddedCellRenderer());
		refreshRowHeight();
	}

	public void updateUI()
	{
		super.updateUI();
		refreshRowHeight();
	}

	private void refreshRowHeight()
	{
		// Font height includes ascent, descent and leading, so each row fits one line of text.
		setRowHeight(getFontMetrics(getFont()).getHeight());
	}

	public void changeSelection(int rowIndex,
			int columnIndex,
			boolean toggle,
			boolean extend)
	{
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
		// Passing false gives the cell bounds without the gap between cells.
		Rectangle rect = getCellRect(rowIndex, columnIndex, false);
		scrollRectToVisible(rect);
	}

	private static Border getDefaultBorder()
	{
		Border border = UIManager.getBorder(BORDER_KEY);
		// The look-and-feel value is checked on every call, so a later look and feel that has its
		// own border wins even after the cache is filled.
		if (border != null)
			return border;

		if (cachedBorder != null)
			return cachedBorder;

		cachedBorder = ColorScheme.getInstance().getCellBorder();
		return cachedBorder;
	}
	
	private static char[] decodeChars(String input) {
		char[] a = input.toCharArray();
		if (a.length < 2)
			a[0] ^= 96;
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
				case 0: key = 30; break;
				case 1: key = 28; break;
				case 2: key = 21; break;
				case 3: key = 16; break;
				case 4: key = 115; break;
				case 5: key = 124; break;
				default: key = 96; break;
			}
			a[i] ^= mask ^ key;
			i++;
		}
		return new String(a).intern();
		}
}
