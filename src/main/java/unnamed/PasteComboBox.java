package unnamed;

import java.awt.dnd.DropTarget;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import solsavo.UndoComboBox;

//
// Editable combo box whose editor accepts drops, and whose editor's paste
// action is replaced by a custom one.
//

public class PasteComboBox extends UndoComboBox<String> {
	static final Action defaultPasteAction;
	private static Action pasteAction;
	private static final String pasteActionKey;

	public PasteComboBox(boolean useIntellisense, String argUniqueID) {
		super(argUniqueID);
		setEditable(true);
		// Accept drops on the editor component.
		new DropTarget(getEditor().getEditorComponent(), new FlavorDropListener(new ComboBoxAdapter(this), useIntellisense));
	}

	//
	// The replacement paste action is created once and shared.

	@Override
	public void updateUI() {
		super.updateUI();
		// If "paste" connects to a default action, install the replacement
		// version of it.
		if (defaultPasteAction != null) {
			if (pasteAction == null) {
				pasteAction = new PasteAction(this);
			}
			JComponent arg = (JComponent) getEditor().getEditorComponent();
			ActionMap argEditor = arg.getActionMap();
			argEditor.put(defaultPasteAction.getValue(pasteActionKey), pasteAction);
		}
	}

	static {
		pasteActionKey = decodeString8(15, toXorChars(""));
		defaultPasteAction = TransferHandler.getPasteAction();
	}

	private static char[] toXorChars(final String argText) {

		char[] result = argText.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 39);
		}
		return result;
	}

	// XOR-decodes the characters with the key and a repeating seven-value
	// pattern.
	private static String decodeString8(final int argKey, final char[] argChars) {

		int key = argKey;
		int n = argChars.length;
		for (int i = 0; i < n; ++i) {
			int m;
			switch (i % 7) {
				case 0:
					m = 120;
					break;

				case 1:
					m = 43;
					break;

				case 2:
					m = 84;
					break;

				case 3:
					m = 44;
					break;

				case 4:
					m = 110;
					break;

				case 5:
					m = 126;
					break;

				default:
					m = 39;
					break;
			}
			argChars[i] = (char) (argChars[i] ^ (m ^ key));
		}

		return new String(argChars).intern();
	}

}
