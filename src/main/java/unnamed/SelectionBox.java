package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import solsavo.Colors;

//
// Special check box for use in table editors, painted as a square box.
// When an editor is attached, this box listens to its own selected state:
// selecting it disables the editor and pushes the selected value into it.
//

class SelectionBox extends JCheckBox implements ItemListener {
	private static Icon checkIcon;
	private static final Border largeBorder;
	private static final Border mediumBorder;
	private static final Border smallBorder;
	private static final JCheckBox sizingBox;
	protected boolean lastSelected;
	private ValueHolder2 editor;
	private Object selectedValue;
	private Object unselectedValue;

	SelectionBox(boolean argStyle) {
		setMargin(new Insets(0, 0, 0, 0));
		setSelected(argStyle);
		setEnabled(false);
	}

	SelectionBox(ValueHolder2 editor) {
		this.editor = editor;
		addItemListener(this);
	}

	SelectionBox(ValueHolder2 editor, boolean editable) {
		this(editor);
		editor.setEditable(editable);
	}

	//
	// Dynamically compute a minimal, square rectangle for the checked area
	// of the box.

	private static void setCheckIcon(Icon argIcon) {
		checkIcon = argIcon;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension result = sizingBox.getMinimumSize();
		result.width = result.height;
		return result;
	}

	@Override
	public Dimension getPreferredSize() {
		if (checkIcon == null) {
			setCheckIcon(UIManager.getIcon(uiKeys[1]));
		}
		int size = (sizingBox.getPreferredSize().height * 3 + 2) / 5;
		if (checkIcon != null && checkIcon.getIconHeight() > size) {
			size = checkIcon.getIconHeight();
		}
		return new Dimension(size, size);
	}

	public JComponent getEditor() {
		return (JComponent) editor;
	}

	//
	// Callback for the cell editor mechanism.

	public Object getValue() {
		return isSelected() ? unselectedValue : editor.getValue2();
	}

	//
	// Disable local editing when selected.  (If not selected, the unselected
	// value was already saved...)

	@Override
	public void itemStateChanged(ItemEvent ie) {
		boolean thisSelected = isSelected();
		if (thisSelected == lastSelected) {
			return;
		}
		lastSelected = thisSelected;
		if (lastSelected) {
			unselectedValue = editor.getValue2();
			editor.setEditable(false);
		} else {
			editor.setEditable(true);
		}
		pushValue();
	}

	@Override
	public void paintComponent(Graphics g) {
		Rectangle r1 = getBounds();
		r1.x = 0;
		r1.y = 0;
		g.setColor(getBackground());
		g.fillRect(r1.x, r1.y, r1.width, r1.height);
		Dimension cSize = getSize();
		Dimension pSize = getPreferredSize();
		//
		// Want edge inset to look nice...
		int rSize = Math.min(cSize.height, cSize.width);
		if (pSize.height > rSize) {
			pSize = new Dimension(rSize, rSize);
		}
		Border border;
		if (pSize.height > 20) {
			border = largeBorder;
		} else if (pSize.height > 15) {
			border = mediumBorder;
		} else {
			border = smallBorder;
		}
		int dx = (cSize.width - pSize.width) / 2;
		int dy = (cSize.height - pSize.height) / 2;
		border.paintBorder(this, g, dx, dy, pSize.width, pSize.height);
		//
		// Less insets now!
		Insets insets = border.getBorderInsets(this);
		dx += insets.left;
		dy += insets.top;
		pSize.width -= insets.left + insets.right;
		pSize.height -= insets.top + insets.bottom;
		//
		// Are we checked?  If so, fill a square inside, in the foreground
		// color.
		if (isSelected()) {
			g.setColor(ColorScheme.getCurrent().getColor(Colors.FG));
			int rx = pSize.width / 4;
			int ry = pSize.height / 4;
			g.fillRect(dx + rx, dy + ry, pSize.width - rx - rx - 1, pSize.height - ry - ry - 1);
		}
		//
		// No icon drawing required!
		//
		// How about that focus rectangle?
		if (hasFocus()) {
			Color focusColor = UIManager.getColor(uiKeys[0]);
			//
			// This may be null.
			if (focusColor != null) {
				g.setColor(focusColor);
				g.drawRect(dx, dy, pSize.width, pSize.height);
			}
		}
	}

	//
	// Stuff the selected value back into the editor component when
	// selected, otherwise the unselected value.  (Nothing is stuffed if the
	// matching value is missing.)
	//
	// Obviously, editor may not be enabled.  Do it anyway!

	public void pushValue() {
		if (isSelected()) {
			if (selectedValue != null) {
				editor.setValue2(selectedValue);
			}
		} else {
			if (unselectedValue != null) {
				editor.setValue2(unselectedValue);
			}
		}
	}

	public void setDefault(Object value) {
		selectedValue = value;
		if (isSelected() && selectedValue != null) {
			editor.setValue2(selectedValue);
		}
	}

	public void setValue(Object value) {
		unselectedValue = value;
		pushValue();
	}

	@Override
	public void updateUI() {
		sizingBox.updateUI();
		super.updateUI();
		setCheckIcon((Icon) null);
	}

	static {
		//
		// Split the packed string into length-prefixed pieces and decode
		// each one.
		//
		String[] keys = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char pieceLength = '\f';
		int pos = -1;
		while (true) {
			pos++;
			String key = decodeString(55, toXorChars(packed.substring(pos, pos + pieceLength)));
			keys[count++] = key;
			if ((pos += pieceLength) >= packedLength) {
				break;
			}
			pieceLength = packed.charAt(pos);
		}
		uiKeys = keys;
		//
		// Create three Borders corresponding to different box sizes.
		//
		largeBorder =
				BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory.createEtchedBorder());
		mediumBorder =
				BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createEtchedBorder());
		smallBorder = BorderFactory.createEtchedBorder();
		sizingBox = new JCheckBox("");
	}

	private static final String[] uiKeys;

	private static char[] toXorChars(String text) {
		char[] result = text.toCharArray();
		if (result.length < 2) {
			result[0] ^= 0x6a;
		}
		return result;
	}

	// XOR-decodes the characters with the key and a repeating seven-value
	// pattern.
	private static String decodeString(int argKey, char[] chars) {

		int key = argKey;
		int n = chars.length;
		for (int i = 0; i < n; ++i) {
			int m = 0;
			switch (i % 7) {
				case 0:
					m = 91;
					break;
				case 1:
					m = 69;
					break;
				case 2:
					m = 14;
					break;
				case 3:
					m = 71;
					break;
				case 4:
					m = 103;
					break;
				case 5:
					m = 64;
					break;
				default:
					m = 106;
					break;
			}
			chars[i] ^= m ^ key;
		}
		return new String(chars).intern();
	}

}
