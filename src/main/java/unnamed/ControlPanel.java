/*
 * Builds a form with target and argument combo fields, an option checkbox, language, format and
 * step-mode selectors, and a row of buttons. Given a parent frame, the panel hosts itself in a
 * dialog; without one, it shows its own title label and installs focus tracking. Each button press
 * is passed to the current StatusListener as an action command, and then the typed text of both
 * combos is committed. The listener's readiness decides whether the language box is enabled, and
 * that state plus the selected language decides whether the run button is enabled.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import solsavo.tool.SolsaVoDialog;

public class ControlPanel extends GridBagPanel {
	private static final String[] STRINGS;

	private static final String[] BUTTON_LABELS;

	private final EditableComboBox targetCombo;
	private final EditableComboBox argumentsCombo;
	private final JComboBox<TokenLanguage> languageBox;
	private final JCheckBox optionCheckBox;
	private final JComboBox<StepMode> stepModeBox;
	private final JComboBox<OutputFormat> formatBox;

	private JDialog dialog;
	private JLabel titleLabel;

	private JButton runButton;

	StatusListener listener;

	public ControlPanel(Frame parent, String tfName, StatusListener nlp) {
		// The title label exists only without a parent frame, and updateTitle writes to it only
		// when there is no dialog.
		if (parent == null)
			titleLabel = (JLabel) add(new TitleLabel(STRINGS[10]), 33283);

		addLabel(STRINGS[10], 33793);
		targetCombo = new PanelComboBox(this, true, STRINGS[2]);
		add(new ComboWrapper(targetCombo), 11);

		String tl = STRINGS[13];
		addLabel(tl, 33793);
		argumentsCombo = new EditableComboBox(true, tl);
		add(new ComboWrapper(argumentsCombo), 11);

		optionCheckBox = addCheckBox(STRINGS[4], 33793, true);

		addLabel(STRINGS[1], 33024);
		languageBox = new SizeGuardComboBox<TokenLanguage>(STRINGS[22]);

		// Every TokenLanguage constant is offered, in declaration order.
		for (TokenLanguage lLang : TokenLanguage.values())
			languageBox.addItem(lLang);

		add(languageBox, 26);
		// The listener is attached after the items are added, so filling the box does not call
		// updateRunButton before runButton is assigned.
		languageBox.addActionListener(event -> updateRunButton());
		addSpacer(33);

		addLabel(STRINGS[14], 33024);

		formatBox = new SizeGuardComboBox<OutputFormat>(
				STRINGS[9]);

		for (OutputFormat format : OutputFormat.values()) {
			formatBox.addItem(format);
		}

		add(formatBox, 26);

		addSpacer(33);

		addLabel(STRINGS[11], 33024);
		stepModeBox = new SizeGuardComboBox<StepMode>(
				STRINGS[19]);
		// UNFOLD, STOP and SKIP are listed in this order, and the first one added becomes the
		// initial selection.
		stepModeBox.addItem(StepMode.UNFOLD);
		stepModeBox.addItem(StepMode.STOP);
		stepModeBox.addItem(StepMode.SKIP);
		add(stepModeBox, 26);
		addSpacer(33);

		// Every label gets a button that shares buttonListener, and every button except the last
		// also gets the 1024 bit. With 8 labels, indexes 0 to 6 get 0x13|1024 and index 7 gets
		// 0x13 alone.
		for (int i = 0; i < BUTTON_LABELS.length; i++) {
			JButton b = addButton(BUTTON_LABELS[i], 0x13 |
					(i < BUTTON_LABELS.length - 1 ? 1024 : 0), buttonListener);
			b.setDefaultCapable(false);
			b.setMargin(new Insets(0, 0, 0, 0));

			// The run button is found by comparing labels, so its position in BUTTON_LABELS can
			// change without touching this loop.
			if (BUTTON_LABELS[i].equals(STRINGS[0])) {
				runButton = b;
			}
		}
		// This button uses constraint 19, the same value as 0x13, after the labelled row.
		JButton b = addButton(STRINGS[15], 19, buttonListener);
		b.setDefaultCapable(false);
		b.setMargin(new Insets(0, 0, 0, 0));

		// Only the dialog-hosted form gets this extra button.
		if (parent != null)
			addButton(STRINGS[6], 17, buttonListener).setMargin(new Insets(0, 0, 0, 0));

		if (parent != null) {
			// The dialog is packed only after all components above have been added, so it sizes
			// itself to the finished form.
			dialog = new SolsaVoDialog(parent);
			dialog.getContentPane().add(this);
			dialog.pack();
		} else {
			// When the panel is embedded, a filler panel takes constraint 71.
			add(new JPanel(false), 71);
			FocusTracker.install(this);
		}

		// setListener runs last because it reaches updateRunButton, which needs languageBox and
		// runButton to exist already.
		clearConstraints();
		updateTitle(tfName);
		setListener(nlp);
	}

	public void refreshState() {
		// With no listener, the enabled states are left as they are. Otherwise the language box is
		// enabled only while the listener is not ready.
		if (listener != null) {
			languageBox.setEnabled(!listener.isReady());
			updateRunButton();
		}
	}

	public void disposeDialog() {
		if (dialog != null)
			dialog.dispose();
	}

	public boolean isOptionChecked() {
		return optionCheckBox.isSelected();
	}

	public StepMode getStepMode() {
		return ComponentUtil.getSelected(stepModeBox);
	}

	public String getArguments() {
		return argumentsCombo.getEditorText();
	}

	public String getTargetFraction() {
		return targetCombo.getEditorText();
	}

	public TokenLanguage getLanguage() {
		// A disabled language box reports PLAIN_TEXT whatever item is selected.
		if (!languageBox.isEnabled())
			return TokenLanguage.PLAIN_TEXT;

		return ComponentUtil.getSelected(languageBox);
	}

	public OutputFormat getFormat() {
		return ComponentUtil.getSelected(formatBox);
	}

	public void focusFileField() {
		// Clipboard text, when present, replaces the target selection. The editor is then focused
		// and fully selected, so typing overwrites it; the cast assumes the editor component is a
		// JTextComponent.
		String clipboardContent = ClipboardUtil.getText(getToolkit());

		if (clipboardContent != null)
			targetCombo.setSelectedItem(clipboardContent);

		targetCombo.getEditor().getEditorComponent().requestFocusInWindow();
		((JTextComponent) targetCombo.getEditor().getEditorComponent()).selectAll();
	}

	/**
	 * These dialog methods need the dialog, which exists only when a parent frame was passed to
	 * the constructor.
	 */
	public void hideDialog() {
		dialog.setVisible(false);
	}

	public void showDialog() {
		dialog.setVisible(true);
		focusFileField();
	}

	public void showDialogRelativeTo(Component c) {
		dialog.setLocationRelativeTo(c);
		showDialog();
	}

	public void onFileChanged(StatusListener nlp, String nTFName) {
		// Notifications from a listener other than the current one are ignored.
		if (nlp != listener)
			return;

		updateTitle(nTFName);
	}

	public void updateTitle(String tfName) {
		// For tfName "dir/b.txt" the name is "b.txt", and the title becomes STRINGS[21] + "b.txt"
		// + STRINGS[16] + the absolute parent path. If the parent path is null the location part
		// is empty, and a null tfName leaves STRINGS[10].
		String title = STRINGS[10];

		if (tfName != null) {
			File target = new File(tfName);
			String base = FileUtil.getParentAbsolutePath(target);
			String name = target.getName();
			String location = base == null ? "" : STRINGS[16] + base;
			title = STRINGS[21] + name + location;
		}

		if (dialog != null)
			dialog.setTitle(title);
		else if (titleLabel != null)
			titleLabel.setText(title);
	}

	public void setListener(StatusListener nlp) {
		listener = nlp;
		refreshState();
	}

	/**
	 * Pressing keys in the given combo's editor is routed to an EnterKeyListener bound to this
	 * panel.
	 */
	void addKeyListenerToEditor(JComboBox<?> ecb) {
		ecb.getEditor().getEditorComponent().addKeyListener(
				new EnterKeyListener(this));
	}

	private void updateRunButton() {
		TokenLanguage language = ComponentUtil.getSelected(languageBox);
		boolean languageEnabled = languageBox.isEnabled();

		// Run is enabled when the language box is disabled or PLAIN_TEXT is selected. For example,
		// an enabled box with another language selected disables it.
		runButton.setEnabled(!languageEnabled || language == TokenLanguage.PLAIN_TEXT);
	}

	private void commitInputs() {
		targetCombo.commitEditorText();
		argumentsCombo.commitEditorText();
	}

	final ActionListener buttonListener = (e) -> {
		final String actionCommand = e.getActionCommand();

		// This command only hides the dialog and returns, so the listener is not notified and
		// inputs are not committed.
		if (actionCommand.equals(STRINGS[7])) {
			dialog.setVisible(false);
			return;
		}

		// The listener is notified before commitInputs runs.
		if (listener != null)
			listener.update(this, actionCommand);

		commitInputs();
	};

	public Component asComponent() {
		return this;
	}

	private static char[] toCharArrayMasked(String source) {
		char[] lCharArrayMasked = source.toCharArray();
		if (lCharArrayMasked.length < 2) {
			lCharArrayMasked[0] ^= 35;
		}
		return lCharArrayMasked;
	}

	private static String decodeString17(int source, char[] rToDecrypt) {
		char[] lDecrypted = new char[rToDecrypt.length];
		for (int i = 0; i < lDecrypted.length; ++i) {
			lDecrypted[i] = (char) (rToDecrypt[i] ^ (source ^ switch (i % 7) {
				case 0 -> 52;
				case 1 -> 59;
				case 2 -> 95;
				case 3 -> 38;
				case 4 -> 1;
				case 5 -> 63;
				default -> 35;
			}));
		}
		return new String(lDecrypted).intern();
	}

	static {
		// two packed blocks, each a sequence of length-prefixed segments
		String[] decoded = new String[24];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\r';
		int offset = -1;
		outer:
		while (true) {
			int key = 99;
			offset++;
			String segment = packed.substring(offset, offset + segmentLength);
			int stage = -1;
			while (true) {
				String value = decodeString17(key, toCharArrayMasked(segment));
				switch (stage) {
					case 0: {
						decoded[count++] = value;
						if ((offset += segmentLength) < packedLength) {
							segmentLength = packed.charAt(offset);
							break;
						}
						STRINGS = decoded;
						// The button row order is fixed here from entries of STRINGS.
						String[] labels = new String[8];
						labels[0] = STRINGS[23];
						labels[1] = STRINGS[8];
						labels[2] = STRINGS[20];
						labels[3] = STRINGS[18];
						labels[4] = STRINGS[5];
						labels[5] = STRINGS[12];
						labels[6] = STRINGS[17];
						labels[7] = STRINGS[3];
						BUTTON_LABELS = labels;
						break outer;
					}
					default:
						decoded[count++] = value;
						if ((offset += segmentLength) < packedLength) {
							segmentLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						segmentLength = '\f';
						offset = -1;
						break;
				}
				key = 114;
				offset++;
				segment = packed.substring(offset, offset + segmentLength);
				stage = 0;
			}
		}
	}
}
