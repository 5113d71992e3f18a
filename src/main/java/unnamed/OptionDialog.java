/*
 * Shows a modal dialog asking which related items to remove along with a deletion, and returns the
 * choices. Each flag in the set adds a label and a pre-checked box, MULTIPLE picks plural wording,
 * and the static string table supplies every label, title and button text by index.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;

import solsavo.tool.SolsaVoDialog;

public class OptionDialog {
	
	/**
	 * Index 14 is the action command of the confirming button; the other entries are texts shown
	 * in the dialog.
	 */
	private static final String[] strings;
	
	// decodes the two packed string tables
	static {
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '.';
		int offset = -1;
		while (true) {
			offset++;
			decoded[count++] = decode(37,
					toChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		packed = "";
		packedLength = "".length();
		chunkLength = '\u001d';
		offset = -1;
		while (true) {
			offset++;
			decoded[count++] = decode(126,
					toChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}
	
	// message may contain HTML
	public static TrashOptions showOptionsDialog(String message,
			EnumSet<TrashFlags> flags, Component parent) {
		boolean multiple = flags.contains(TrashFlags.MULTIPLE);
		GridBagPanel panel = new GridBagPanel();
		panel.add(new HtmlPane(message), 33283);
		JCheckBox delFiles = null;
		if (flags.contains(TrashFlags.OPEN)) {
			panel.addLabel(multiple ? strings[0] : strings[3],
					33793);
			delFiles = new JCheckBox(multiple ? strings[1] : strings[2],
					true);
			panel.add(delFiles, 32769);
		}
		JCheckBox delFromProjs = null;
		if (flags.contains(TrashFlags.IN_PROJECTS)) {
			panel.addLabel(multiple ? strings[15] : strings[12],
					33793);
			delFromProjs = new JCheckBox(multiple ? strings[8] : strings[11],
					true);
			panel.add(delFromProjs, 32769);
		}
		JCheckBox delProjs = null;
		if (flags.contains(TrashFlags.IS_PROJECT)) {
			panel.addLabel(multiple ? strings[10] : strings[17], 33793);
			delProjs = new JCheckBox(multiple ? strings[13] : strings[9],
					true);
			panel.add(delProjs, 32769);
		}
		JCheckBox delChildren = null;
		if (flags.contains(TrashFlags.HAS_CLASSES)) {
			panel.addLabel(multiple ? strings[4] : strings[16], 33793);
			delChildren = new JCheckBox(strings[18], true);
			panel.add(delChildren, 32769);
		}
		panel.addSpacer(97);
		final SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent,
				EnumSet.of(SolsaVoDialog.Flags.MODAL,
						SolsaVoDialog.Flags.DOUBLE_PACK));
		dialog.getContentPane().add(panel);
		// A one-element array lets the button lambda record the answer, since captured locals must
		// be effectively final.
		final boolean[] retval = new boolean[1];
		panel.addButtonBar(strings[7], strings[5], 0x203, evt -> {
			// Any other command, or closing the window, leaves retval false so the method returns
			// null.
			if (evt.getActionCommand().equals(strings[14])) {
				retval[0] = true; // yes
			}
			dialog.setVisible(false);
		});
		panel.clearConstraints();
		dialog.setTitle(strings[6]);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// The dialog is modal, so this call blocks until the button handler hides it.
		dialog.setVisible(true);
		if (!retval[0]) {
			return null;
		}
		// A box never added for its flag stays null and counts as false; with only OPEN set, just
		// the first value can be true.
		return new TrashOptions(delFiles != null && delFiles.isSelected(),
				delFromProjs != null && delFromProjs.isSelected(),
				delProjs != null && delProjs.isSelected(),
				delChildren != null && delChildren.isSelected());
	}
	
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A one-char chunk gets an extra XOR on its first char before decoding.
		if (chars.length < '\002') {
			short first = 0;
			chars[first] = (char) (chars[first] ^ '=');
		}
		return chars;
	}
	
	/**
	 * XORs each char with key and a mask that cycles through seven values by index % 7; index 8
	 * gives 8 % 7 = 1 and mask 2. The array is changed in place and the result is interned.
	 */
	private static String decode(int key, char[] chars) {
		int length = chars.length;
		int index = 0;
		while (length > index) {
			byte mask;
			switch (index % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 17;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 61;
			}
			chars[index] = (char) (chars[index] ^ key ^ mask);
			index++;
		}
		return (new String(chars)).intern();
	}
	
}
