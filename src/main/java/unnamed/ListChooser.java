package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class ListChooser {
	
	private static final String[] strings;
	
	// decodes the two packed string tables
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		while (true) {
			offset++;
			decoded[count++] = decode(95,
					toChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		packed = "";
		packedLength = "".length();
		chunkLength = '\u0006';
		offset = -1;
		while (true) {
			offset++;
			decoded[count++] = decode(3,
					toChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}
	
	public static int chooseIndex(Component parent) {
		// collect bracket types
		int[] retval = new int[1];
		int nBracketTypes = 0;
		int n = TokenTypes.getTypeCount();
		for (int i = 0; i < n; ++i) {
			if (TokenTypes.isBracket(i)) {
				retval[0] = i;
				++nBracketTypes;
			}
		}
		// if only one, return it; -1 for none
		if (nBracketTypes == 0) {
			return -1;
		} else if (nBracketTypes == 1) {
			return retval[0];
		}
		// if more than one, ask
		final JDialog dialog = SolsaVoDialog.createDialog(parent,
				EnumSet.of(SolsaVoDialog.Flags.MODAL));
		dialog.setTitle(strings[1]);
		GridBagPanel panel = new GridBagPanel();
		dialog.getContentPane().add(panel);
		panel.addLabel(strings[3], 34305);
		DefaultListModel<String> listModel = new DefaultListModel<>();
		final List<Integer> lst = new ArrayList<>();
		for (int i = 0; i < n; ++i) {
			if (TokenTypes.isBracket(i)) {
				listModel.addElement(TokenTypes.getName(i));
				lst.add(Integer.valueOf(i));
			}
		}
		final JList<String> list = new TooltipList<>(listModel, strings[5]);
		list.addMouseListener(new DoubleClickCloser(dialog));
		list.setVisibleRowCount(listModel.getSize());
		panel.add(new JScrollPane(list), 31);
		panel.addButtonBar(strings[0], strings[2], 0x203, evt -> {
			if (evt.getActionCommand().equals(strings[4])) {
				list.setSelectedIndex(-1);
			}
			dialog.setVisible(false);
		});
		panel.clearConstraints();
		dialog.pack();
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		int i = list.getSelectedIndex();
		return i >= 0 ? lst.get(i).intValue() : -1;
	}
	
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < '\002') {
			short first = 0;
			chars[first] = (char) (chars[first] ^ 'b');
		}
		return chars;
	}
	
	private static String decode(int key, char[] chars) {
		int length = chars.length;
		int index = 0;
		while (length > index) {
			byte mask;
			switch (index % 7) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 103;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 98;
			}
			chars[index] = (char) (chars[index] ^ key ^ mask);
			index++;
		}
		return (new String(chars)).intern();
	}

}
