package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;

//
// Combo box offering fixed color modes, selected by the mask, plus a custom
// color chosen from a color dialog.
//

class OptionComboBox extends SizeGuardComboBox<String> implements ValueHolder2 {
	public static final int FLAG_OPTION_1 = 1;
	public static final int FLAG_OPTION_2 = 2;
	public static final int FLAG_OPTION_4 = 4;
	private final JComboBox<Object> sizedCombo;
	private final Component customItem;
	int colorMode;
	private boolean updatingSelection;
	private static final String[] labels2;

	OptionComboBox(int argMask, String argUniqueID) {
		super(argUniqueID);
		super.setEditable(false);
		//
		// Create all the option labels.
		//
		if ((argMask & FLAG_OPTION_1) != 0) {
			addItem(labels2[0]);
		}
		if ((argMask & FLAG_OPTION_2) != 0) {
			addItem(labels2[6]);
		}
		if ((argMask & FLAG_OPTION_4) != 0) {
			addItem(labels2[4]);
		}
		addItem(labels2[5]);
		//
		// Create the combo box whose renderer draws the list items, and the
		// component shown for the custom entry.
		//
		sizedCombo = new SizedComboBox<>(labels2[9]);
		customItem = new ColorOptionLabel(this, labels2[7]);
		//
		// Show the custom component in the box itself when nothing or the
		// custom entry is selected.
		//
		setRenderer((list, value, index, isSelected, cellHasFocus) -> {
			if (index < 0 && (value == null || labels2[7].equals(value))) {
				return customItem;
			} else {
				return sizedCombo.getRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});
		//
		// Handle the creation of custom colors.
		//
		addActionListener(e -> {
			if (updatingSelection) {
				return;
			}
			Object sel = getSelectedItem();
			if (labels2[7].equals(sel)) {
				Color currentColor = new Color(colorMode & 0xffffff);
				Color newColor = ColorChooserDialog.showColorDialog(this, labels2[2], currentColor);
				if (newColor != null) {
					colorMode = newColor.getRGB() | 0xff000000;
				}
				updatingSelection = true;
				setSelectedItem(null);
				updatingSelection = false;
			} else if (labels2[1].equals(sel)) {
				colorMode = 0;
			} else if (labels2[8].equals(sel)) {
				colorMode = 2;
			} else if (labels2[3].equals(sel)) {
				colorMode = 1;
			}
			repaint();
		});
	}

	//
	// Callback for the cell editor/renderer mechanism.

	@Override
	public Object getValue2() {
		return colorMode;
	}

	@Override
	public void setEditable(boolean argStyle) {
		super.setEnabled(argStyle);
	}

	@Override
	public void setValue2(Object value) {
		colorMode = ((Integer) value).intValue();
		updatingSelection = true;
		if (colorMode == 0) {
			setSelectedItem(labels2[1]);
		} else if (colorMode == 2) {
			setSelectedItem(labels2[8]);
		} else if (colorMode == 1) {
			setSelectedItem(labels2[3]);
		} else {
			setSelectedItem(null);
		}
		updatingSelection = false;
		repaint();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (sizedCombo != null) {
			sizedCombo.updateUI();
		}
	}

	static {
		//
		// Split two packed strings into length-prefixed pieces and decode
		// them: those of the first with key 6, those of the second with
		// key 98.
		//
		String[] strings = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char pieceLength = '\u0007';
		int pos = -1;
		outer: while (true) {
			int key = 6;
			pos++;
			String piece = packed.substring(pos, pos + pieceLength);
			int phase = -1;
			while (true) {
				String decoded = decodeString9(key, toXorChars5(piece));
				switch (phase) {
					case 0:
						strings[count++] = decoded;
						if ((pos += pieceLength) < packedLength) {
							pieceLength = packed.charAt(pos);
							break;
						}
						labels2 = strings;
						break outer;
					default:
						strings[count++] = decoded;
						if ((pos += pieceLength) < packedLength) {
							pieceLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						pieceLength = '\u0007';
						pos = -1;
						break;
				}
				key = 98;
				pos++;
				piece = packed.substring(pos, pos + pieceLength);
				phase = 0;
			}
		}
	}

	private static char[] toXorChars5(final String argText) {

		char[] result = argText.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 23);
		}
		return result;
	}

	// XOR-decodes the characters with the key and a repeating seven-value
	// pattern.
	private static String decodeString9(final int argKey, final char[] argChars) {

		int key = argKey;
		int n = argChars.length;
		for (int i = 0; i < n; ++i) {
			int m;
			switch (i % 7) {
				case 0:
					m = 23;
					break;

				case 1:
					m = 113;
					break;

				case 2:
					m = 108;
					break;

				case 3:
					m = 98;
					break;

				case 4:
					m = 69;
					break;

				case 5:
					m = 46;
					break;

				default:
					m = 23;
					break;
			}
			argChars[i] = (char) (argChars[i] ^ (m ^ key));
		}

		return new String(argChars).intern();
	}

}
