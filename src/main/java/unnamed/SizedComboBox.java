package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

import solsavo.UndoComboBox;

//
// Combo box whose preferred size is capped by the preferred size of a
// shared reference combo box.
//

public class SizedComboBox<T> extends UndoComboBox<T> {
	private static final JComboBox<String> sizeReference;
	private boolean inLayout;

	public SizedComboBox(String argUniqueID) {
		super(argUniqueID);
	}

	public SizedComboBox(T[] items, String argUniqueID) {
		super(items, argUniqueID);
	}

	//
	// Flag the layout pass, so getSize() reports the actual size during it.

	@Override
	public void doLayout() {
		inLayout = true;
		super.doLayout();
		inLayout = false;
	}

	//
	// Neither taller nor wider than the reference combo box's preferred
	// size.

	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		Dimension helperSize = sizeReference.getPreferredSize();
		if (result.height > helperSize.height) {
			result.height = helperSize.height;
		}
		if (result.width > helperSize.width) {
			result.width = helperSize.width;
		}
		return result;
	}

	//
	// When in layout mode, let the layout apply.  Otherwise report the
	// superclass's preferred size, widened to the actual width if that is
	// larger.

	@Override
	public Dimension getSize() {
		Dimension result = super.getSize();
		if (inLayout) {
			return result;
		}
		Dimension preferred = super.getPreferredSize();
		if (preferred.width < result.width) {
			preferred.width = result.width;
		}
		return preferred;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		sizeReference.updateUI();
	}

	static {
		//
		// Split the packed string into length-prefixed pieces and decode
		// each one.
		//
		String[] pieces = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char pieceLength = '\u0014';
		int pos = -1;
		while (true) {
			pos++;
			String piece = decodeString6(82, toXorChars(packed.substring(pos, pos + pieceLength)));
			pieces[count++] = piece;
			if ((pos += pieceLength) >= packedLength) {
				break;
			}
			pieceLength = packed.charAt(pos);
		}
		sizeReference = new UndoComboBox<>(pieces[1]);
		sizeReference.addItem(pieces[0]);
	}

	private static char[] toXorChars(final String argText) {

		char[] result = argText.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 68);
		}
		return result;
	}

	// XOR-decodes the characters with the key and a repeating seven-value
	// pattern.
	private static String decodeString6(final int argKey, final char[] argChars) {

		int key = argKey;
		int n = argChars.length;
		for (int i = 0; i < n; ++i) {
			int m;
			switch (i % 7) {
				case 0:
					m = 4;
					break;

				case 1:
					m = 92;
					break;

				case 2:
					m = 115;
					break;

				case 3:
					m = 99;
					break;

				case 4:
					m = 16;
					break;

				case 5:
					m = 73;
					break;

				default:
					m = 68;
					break;
			}
			argChars[i] = (char) (argChars[i] ^ (m ^ key));
		}

		return new String(argChars).intern();
	}

}
