package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class ListChooser2 {

	static private final String[] strings;
	// Decodes the string table.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int len = "".length();
		char ch = '\u0002';
		int i = -1;
		outer: while (true) {
			int key = 4;
			i++;
			String s = data.substring(i, i + ch);
			int state = -1;
			while (true) {
				String value = decrypt(key, decodeChars(s));
				switch (state) {
					case 0:
						decoded[count++] = value;
						if ((i += ch) < len) {
							ch = data.charAt(i);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((i += ch) < len) {
							ch = data.charAt(i);
							continue outer;
						}
						data = "";
						len = "".length();
						ch = '\t';
						i = -1;
						break;
				}
				key = 59;
				i++;
				s = data.substring(i, i + ch);
				state = 0;
			}
		}
	}

	public static FileEntry3 chooseItem(List<? extends FileEntry3> list,
		boolean cancelEnabled,
		Component parent)
	{
		return showChooser(list, cancelEnabled, parent, null);
	}

	public static FileEntry3 chooseItem(List<? extends FileEntry3> list,
		boolean cancelEnabled,
		Rectangle parentBounds)
	{
		return showChooser(list, cancelEnabled, null, parentBounds);
	}

	private static FileEntry3 showChooser(
		List<? extends FileEntry3> list,
		boolean cancelEnabled,
		Component parent,
		Rectangle parentBounds)
	{
		GridBagPanel panel = new GridBagPanel();
		boolean selectable = false;
		for (FileEntry3 e: list) {
			if (e.hidden()) {
				selectable = true;
				break;
			}
		}
		panel.addLabel(selectable
			? strings[2]
			: strings[3],
			32769);

		//	Show a list of values to choose from.
		final DefaultListModel<FileEntry3> model =
			new DefaultListModel<>();
		JList<FileEntry3> list2 =
			new TooltipList<>(model, strings[6]);
		list2.setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		list2.setVisibleRowCount(Math.min(list.size(), 10));
		for (FileEntry3 e: list) {
			model.addElement(e);
		}
		list2.setSelectedIndex(0);
		SolsaVoDialog dialog =
			parentBounds != null
				? SolsaVoDialog.createDialog(
					null,
					ComponentUtil.locationOf(parentBounds),
					EnumSet.of(SolsaVoDialog.Flags.MODAL))
				: SolsaVoDialog.createDialog(
					parent,
					EnumSet.of(SolsaVoDialog.Flags.MODAL));
		boolean[] dbl = new boolean[1];
		list2.addMouseListener(new DoubleClickListener(dbl, dialog));

		panel.add(new JScrollPane(list2), 31);
		dialog.setContentPane(panel);
		String s = cancelEnabled
			? strings[5]
			: strings[4];
		boolean[] ok = new boolean[1];
		panel.addButtonBar(s, strings[4],
			515,
			e -> {
				if (strings[0].equals(e.getActionCommand())) {
					ok[0] = true;
				}
				dialog.setVisible(false);
			});
		panel.clearConstraints();
		dialog.setTitle(strings[1]);
		dialog.pack();
		if (parentBounds != null) {
			dialog.setLocationRelativeTo(parentBounds);
		} else {
			dialog.setLocationRelativeTo(parent);
		}
		dialog.setVisible(true);
		if (cancelEnabled && !ok[0] && !dbl[0]) {
			return null;
		}
		FileEntry3 selected2 =
			list2.getSelectedValue();
		if (selected2 == null) {
			selected2 = list.get(0);
		}
		return selected2;
	}

	private static char[] decodeChars(String value) {
		char[] buf = value.toCharArray();
		if (buf.length < 2) {
			buf[0] ^= 51;
		}
		return buf;
	}

	private static String decrypt(int key, char[] chars) {
		int key0 = key;
		for (int i = 0, len = chars.length; i < len; ++i) {
			chars[i] = (char) (chars[i] ^ (key0 ^ switch (i % 7) {
					default -> 51;
					case 0 -> 49;
					case 1 -> 94;
					case 2 -> 14;
					case 3 -> 9;
					case 4 -> 87;
					case 5 -> 79;
				}));
		}
		return new String(chars).intern();
	}
}
