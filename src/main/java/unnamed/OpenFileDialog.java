/*
 * Shows a modal dialog that lists every ContentMatcher entry, lets the user pick one and set a
 * checkbox flag, and exposes the outcome through getChosenFile and isChosenFlag once the dialog
 * closes. One shared listener routes the button action commands to four actions: cancel, confirm
 * the list selection, open an existing file through a FileChooser, or create a file through a
 * SaveFileDialog. Both file paths reload the list, look up the matching entry, record it as the
 * choice and then close the dialog.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

/**
 * Class for the file choosing popup dialog.
 */
public class OpenFileDialog extends SolsaVoDialog {
	/**
	 * Backs fileList, and reloadList clears and refills it from ContentMatcher.getAll().
	 */
	private DefaultListModel<ContentMatcher> entryModel;
	private JList<ContentMatcher> fileList;
	private JCheckBox checkBox;
	private JButton okButton;

	/**
	 * initialize calls getAbsolutePath on this file, so a null value fails during construction.
	 */
	private File baseFile;
	private Charset charset;

	/**
	 * Stays null when the dialog closes without a confirmed choice, so callers must check it
	 * before using the flag.
	 */
	private ContentMatcher chosenFile;
	private boolean chosenFlag;

	public OpenFileDialog(Window parent, File baseFile, Charset charset) {
		super(parent);
		initialize(baseFile, charset);
	}

	public ContentMatcher getChosenFile() {
		return chosenFile;
	}

	public boolean isChosenFlag() {
		return chosenFlag;
	}

	/**
	 * If the source root ends with the separator plus strings[6], its last four characters are
	 * dropped and the new file is treated as a main file; otherwise the root is used as is, or the
	 * default directory when no root is found.
	 */
	private void browseAndSelect() {
		boolean isMainFile = false;
		String sourceRoot = SourcePathUtils.getSourceRoot(baseFile, charset);
		File initialDir;
		if (sourceRoot != null) {
			if (sourceRoot.endsWith(File.separator + strings[6])) {
				sourceRoot = sourceRoot.substring(0, sourceRoot.length() - 4);
				isMainFile = true;
			}
			initialDir = new File(sourceRoot);
		} else {
			initialDir = DialogUtils.getDefaultDirectory();
		}

		String baseName = baseFile.getName();
		// Strips the extension, so "notes.txt" becomes "notes", while ".hidden" stays whole
		// because a dot at index 0 fails the > 0 test.
		int dotIdx = baseName.lastIndexOf('.');
		if (dotIdx > 0) {
			baseName = baseName.substring(0, dotIdx);
		}
		SaveFileDialog dialog = new SaveFileDialog(this, initialDir, false, isMainFile, false, baseName);
		dialog.setModal(true);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		dialog.dispose();
		// The list is reloaded before the result is read, even on cancel, so a newly created file
		// already has an entry that setSelectedValue can find.
		reloadList();
		File selected = dialog.getResultFile();
		if (selected != null) {
			ContentMatcher matcher = ContentMatcher.fromFile(selected);
			if (matcher != null) {
				fileList.setSelectedValue(matcher, true);
				chosenFile = matcher;
				chosenFlag = checkBox.isSelected();
				dispose();
			}
		}
	}

	/**
	 * Action commands are compared with decoded strings, so each button's command must equal the
	 * matching strings entry.
	 */
	private final ActionListener buttonListener = e -> {
		String action = e.getActionCommand();
		if (action.equals(strings[2])) {
			dispose();
		} else if (action.equals(strings[12])) {
			ContentMatcher matcher = fileList.getSelectedValue();
			// Does nothing when no row is selected, which matches the OK button staying disabled
			// in that state.
			if (matcher != null) {
				chosenFile = matcher;
				chosenFlag = checkBox.isSelected();
				dispose();
			}
		} else if (action.equals(strings[13])) {
			openFileChooser();
		} else if (action.equals(strings[0])) {
			browseAndSelect();
		}
	};

	/**
	 * Clearing the model also drops the current selection.
	 */
	private void reloadList() {
		entryModel.clear();
		for (ContentMatcher m : ContentMatcher.getAll()) {
			entryModel.addElement(m);
		}
	}

	private void initialize(File baseFile, Charset charset) {
		this.baseFile = baseFile;
		this.charset = charset;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		setTitle(strings[10]);

		GridBagPanel panel = new GridBagPanel();
		getContentPane().add(panel);

		String baseFileDescription = this.baseFile.getAbsolutePath();
		LabelTextArea labelTextArea = new LabelTextArea(strings[3] + baseFileDescription + strings[11]);
		panel.add(labelTextArea, 523);

		panel.addButtonBar(strings[8], null, 523, this.buttonListener);

		panel.addLabel(strings[1], 523);

		entryModel = new DefaultListModel<>();
		fileList = new TooltipList<>(entryModel, strings[4]);
		reloadList();
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Intermediate events fired while a selection is still changing are skipped, so the OK
		// state updates once per final selection.
		fileList.addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) {
				return;
			}
			int selectedIdx = fileList.getSelectedIndex();
			// OK is enabled only when a row is selected and the backing collection is non-empty.
			okButton.setEnabled(selectedIdx >= 0 && !ContentMatcher.getAll().isEmpty());
		});
		panel.add(new ScrollPane(fileList, 20, 12), 31);

		checkBox = new JCheckBox(strings[9], true);
		panel.add(checkBox, 9);

		// okButton is assigned here, after the selection listener is registered, which is safe
		// because that listener only runs on user selection after the dialog is shown.
		okButton = panel.addButtonBar(strings[7], null, 523, this.buttonListener).findButton(strings[5]);
		okButton.setEnabled(false);
	}

	private void openFileChooser() {
		FileChooser fc = new FileChooser(DialogType.OPEN, this,
				this.baseFile != null ? this.baseFile : DialogUtils.getDefaultDirectory());
		fc.prepare();

		// If the file opens successfully, the chooser hides and the list reloads; the opened file
		// becomes the choice unless it is baseFile itself, and this dialog closes either way
		// unless no entry matches the file.
		fc.addActionListener(e -> {
			if (e.getActionCommand().equals(strings[14])) {
				File f = fc.getSelectedFile();
				if (f != null) {
					f = ShortcutResolver.resolveFile(f);
					MainWindow mainWindow = MainWindow.getInstance();
					if (mainWindow.openFile(f, fc.getDialog(), true, true, true, true, false)) {
						fc.setVisibleFlag(false);
						reloadList();
						ContentMatcher matcher = ContentMatcher.fromFile(f);
						if (matcher == null) {
							return;
						}
						if (!matcher.hasFile(this.baseFile)) {
							fileList.setSelectedValue(matcher, true);
							chosenFile = matcher;
							chosenFlag = checkBox.isSelected();
						}
						dispose();
					}
				}
			}
		});

		// A modal chooser makes setVisibleFlag(true) block until the listener hides it, after
		// which its dialog is disposed.
		fc.getDialog().setModal(true);
		fc.setVisibleFlag(true);
		fc.getDialog().dispose();
	}
	
	/**
	 * Filled once by the static block below and read by index for titles, labels and action
	 * commands.
	 */
	private static final String[] strings;
	static {
		// Walks the data as segments, each length taken from the character just before it,
		// decoding each with decodeString; after the first source is used up, the loop restarts on
		// a second source with a different key.
		String[] decodedStrings = new String[15];
		{
			int decodedIdx = 0;
			String data = "";
			int dataLen = data.length();
			char segmentLen = 18;
			int pos = -1;
			outer: while (true) {
				int xorKey = 56;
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
						segmentLen = 20;
						pos = -1;
						break;
					}
					xorKey = 34;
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
			xorChars[0] ^= 29;
		}
		return xorChars;
	}

	/**
	 * XORs each character with the key combined with one of seven constants chosen by pos % 7,
	 * where positions 3 and 4 share the same constant; the result is interned.
	 */
	private static String decodeString(int key, char[] xorStr) {
		int curlen = xorStr.length;
		int xorKey = key;
		int pos = 0;
		while (curlen > pos) {
			int xorNum = xorKey;
			switch (pos % 7) {
			case 0:
				xorNum ^= 0x5a;
				break;
			case 1:
				xorNum ^= 0x25;
				break;
			case 2:
				xorNum ^= 0x4a;
				break;
			case 3:
			case 4:
				xorNum ^= 0x4d;
				break;
			case 5:
				xorNum ^= 0x1c;
				break;
			default:
				xorNum ^= 0x1d;
				break;
			}
			xorStr[pos] ^= (char) xorNum;
			++pos;
		}
		return new String(xorStr).intern();
	}
}
