/*
 * Shows a modal dialog that renames the file behind a ContentMatcher. The entered name must match
 * a pattern, and the new file is placed in the same directory with ContentMatcher's extension.
 * After a successful moveTo, the old file is deleted only if the entry's file actually changed,
 * and a successful delete is reported through FileOperationNotifier.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public final class RenameFileDialog extends SolsaVoDialog {
	private JTextField nameField;
	/**
	 * The entry whose underlying file is moved, and afterwards it reports the new location through
	 * getFile.
	 */
	private final ContentMatcher sourceFile;

	private RenameFileDialog(Window parent, ContentMatcher sourceFile) {
		super(parent, EnumSet.of(Flags.MODAL));
		this.sourceFile = sourceFile;
		this.buildUi();
	}

	/**
	 * Both the JFrame and JDialog branches pass the window as owner, and any other window type
	 * yields an ownerless dialog; because the dialog is modal, setVisible blocks until it closes.
	 */
	public static void show(Component parent, ContentMatcher sourceFile) {
		RenameFileDialog dialog;
		Window window = ComponentUtil.getParentWindow(parent);
		if (window instanceof JFrame) {
			dialog = new RenameFileDialog(window, sourceFile);
		} else if (window instanceof JDialog) {
			dialog = new RenameFileDialog(window, sourceFile);
		} else {
			dialog = new RenameFileDialog(null, sourceFile);
		}
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	private void handleAction(ActionEvent event) {
		String action = event.getActionCommand();
		if (action.equals(strings[11])) {
			String name = this.nameField.getText();
			// String.matches requires the entire name to match the pattern, not just a part of it.
			if (!name.matches(strings[0])) {
				Dialogs.showWarning(this, strings[8]);
				return;
			}
			File oldFile = this.sourceFile.getFile();
			File dir = oldFile.getParentFile();
			// getParentFile returns null for a bare relative path with no directory part, so the
			// rename is refused.
			if (dir == null) {
				Dialogs.showWarning(this, strings[10]);
				return;
			}
			// For example, "draft" becomes the file "draft" plus the extension inside the old
			// file's directory.
			File newFile = new File(dir, name + ContentMatcher.getExtension());
			// When moveTo fails, the dialog stays open so the user can try another name.
			if (this.sourceFile.moveTo(newFile, this)) {
				// Comparing the old file with the entry's current file prevents deleting the only
				// copy when the target resolves to the same file.
				if (!FileUtil.isSameFile(oldFile, this.sourceFile.getFile())) {
					if (!oldFile.delete()) {
						Dialogs.showError(this, strings[12] + oldFile.getAbsolutePath() + strings[4]);
					} else {
						FileOperationNotifier.fireFileDeleted(oldFile);
					}
				}
				this.dispose();
			}
		} else if (action.equals(strings[7])) {
			this.dispose();
		}
	}

	/**
	 * pack runs last so the dialog is sized after the label, text field and button bar are added.
	 */
	private void buildUi() {
		this.setTitle(strings[3]);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		GridBagPanel panel = new GridBagPanel();
		this.getContentPane().add(panel);

		panel.addLabel(strings[5] + this.sourceFile.getDisplayName() + strings[9], 34305);
		this.nameField = new ConfiguredTextField(strings[1]);
		panel.add(this.nameField, 3);

		panel.addButtonBar(strings[6], strings[2], 515, this::handleAction);

		panel.clearConstraints();
		this.pack();
	}
	
	/**
	 * Filled once by the static block below and indexed for the title, labels, validation pattern
	 * and action commands.
	 */
	private static final String[] strings;
	static {
		String[] decodedStrings = new String[13];
		{
			int decodedIdx = 0;
			String data = "";
			int dataLen = data.length();
			char segmentLen = 10;
			int pos = -1;
			outer: while (true) {
				int xorKey = 49;
				pos++;
				String segment = data.substring(pos, pos + segmentLen);
				int chunkIdx = -1;
				while (true) {
					String decodedPart = decodeString(xorKey, toXorChars(segment));
					switch (chunkIdx) {
					case 0:
						decodedStrings[decodedIdx++] = decodedPart;
						if ((pos += segmentLen) < dataLen) {
							segmentLen = data.charAt(pos);
							break;
						}
						strings = decodedStrings;
						break outer;
					default:
						decodedStrings[decodedIdx++] = decodedPart;
						if ((pos += segmentLen) < dataLen) {
							segmentLen = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLen = data.length();
						segmentLen = 2;
						pos = -1;
						break;
					}
					xorKey = 118;
					pos++;
					segment = data.substring(pos, pos + segmentLen);
					chunkIdx = 0;
				}
			}
		}
	}
	
	/**
	 * A one-character input gets an extra XOR before decoding.
	 */
	private static char[] toXorChars(String input) {
		char[] xorChars = input.toCharArray();
		if (xorChars.length < 2) {
			xorChars[0] ^= 43;
		}
		return xorChars;
	}

	/**
	 * XORs each character with the key combined with one of seven constants chosen by pos % 7,
	 * then interns the result.
	 */
	private static String decodeString(int key, char[] xorStr) {
		int curlen = xorStr.length;
		int xorKey = key;
		int pos = 0;
		while (curlen > pos) {
			int xorNum = xorKey;
			switch (pos % 7) {
			case 0:
				xorNum ^= 0x2a;
				break;
			case 1:
				xorNum ^= 0x3e;
				break;
			case 2:
				xorNum ^= 0x1;
				break;
			case 3:
				xorNum ^= 0x3d;
				break;
			case 4:
				xorNum ^= 0x72;
				break;
			case 5:
				xorNum ^= 0x4a;
				break;
			default:
				xorNum ^= 0x2b;
				break;
			}
			xorStr[pos] ^= (char) xorNum;
			++pos;
		}
		return new String(xorStr).intern();
	}
}
