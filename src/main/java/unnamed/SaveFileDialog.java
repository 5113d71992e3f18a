/*
 * Runs a three-step wizard that creates a project file: step 0 picks a folder, a format and a
 * name, step 1 edits optional text fields, and step 2 shows the resulting paths and the options to
 * run and open the result. navListener moves the shared step index, validating before it advances
 * and skipping the fields step for formats whose enabled flag is set, and showStep swaps the card
 * and button label to match. buildRequest turns the current widgets into a folder, a file and
 * id/text items, and is used both for the step 2 preview and by finish, which saves, loads and
 * opens the project and records resultFile. The string table, nine field specs and three formats
 * are static and built once for all instances; the selected format supplies default field values
 * and decides which fields are visible.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Multi-step dialog.
 *
 * Creates a project file in the chosen folder.
 */
public class SaveFileDialog extends SolsaVoDialog {

	/**
	 * Nine name/id pairs with ids 96 to 104; index i lines up with fieldLabels[i] and
	 * fieldInputs[i], and the id keys both the format's cached items and the items built for the
	 * request.
	 */
	private static final NameAndCount fieldSpecs[];
    private static final ProjectSettings formats[];
    /**
     * Reads the static formats table, which the class initializer has filled before any instance
     * exists; createFormatPanel overwrites it with formats[0] or formats[1].
     */
    private ProjectSettings selectedFormat = formats[0];

    private JLabel stepLabel;
    private GridBagPanel cardPanel;
    private CardLayout cardLayout;
    private JButton backButton, nextButton;
    private FilterFileChooser fileChooser;
    private JComboBox<ProjectSettings> formatCombo;
    private JTextField nameField;
    private JCheckBox subfolderBox;
    private JLabel fieldLabels[];
    private JTextField fieldInputs[];
    private JCheckBox showAllBox;
    private JTextField folderField, outputField;
    private JCheckBox openResultBox, runBox;
    private String cardNames[], stepTitles[];
    /**
     * Index into cardNames and stepTitles, kept between 0 and 2 by navListener.
     */
    private int step;
    private final String dialogKey;
    /**
     * Stays null unless finish gets approval from ContentMatcher.canSave.
     */
    private File resultFile;
    /**
     * Read by createFormatPanel and resetForm, so the second constructor must set it before
     * calling init; the first constructor leaves it false.
     */
    private boolean defaultSubfolder;
    
    /**
     * Creates a new SaveFileDialog instance.
     *
     * @param parent the dialog's parent window
     * @param location the initial folder location (a folder path, not a
     *                 file path)
     * @param openAfter whether to initially check the open result box
     */
    public SaveFileDialog(Window parent, final File location, boolean openAfter) {
        super(parent, strings[25], EnumSet.of(Flags.DOUBLE_PACK));
        dialogKey = strings[48];
        init(location, openAfter, false, null);
    }

    /**
     * Creates a new SaveFileDialog instance.
     *
     * @param parent the dialog's parent window
     * @param location the initial folder location (a folder path, not a
     *                 file path)
     * @param openAfter whether to initially check the open result box
     */
    public SaveFileDialog(Window parent, final File location, boolean openAfter, boolean label, boolean subfolder, String sentry) {
        super(parent, strings[34], EnumSet.of(Flags.DOUBLE_PACK));
        dialogKey = strings[32];
        defaultSubfolder = subfolder;
        init(location, openAfter, label, sentry);
    }
    
    public File getResultFile() {
    	return resultFile;
    }
    
    /**
     * Also used to reuse the dialog. It sets step to 0 first, and showStep only builds a request
     * on the last step, so the reset does not read the half-reset widgets.
     */
    public void resetForm(File location, boolean openAfter, String sentry) {
        // Reset to first step
        step = 0;
        showStep();

        // Restore the previous setup settings
        fileChooser.setSelectedFile(location);
        fileChooser.setCurrentDirectory(location);
        // A null sentry gives an empty name, which validateLocation rejects until the user types
        // one.
        nameField.setText(sentry != null ? sentry : "");
        subfolderBox.setSelected(defaultSubfolder);
        
        // Load the field values of the selected format
        loadFieldValues();
        showAllBox.setSelected(false);
        updateFieldVisibility();
        
        // Default result options
        openResultBox.setSelected(openAfter);
        runBox.setSelected(false);
    }
    
    @Override
    public void setVisible(boolean visible) {
    	// Focus is requested before the window is shown, and a prefilled name is fully selected so
    	// that typing replaces it instead of adding to it.
    	if (visible) {
    		nameField.requestFocusInWindow();
    		if (!nameField.getText().isEmpty()) {
    			nameField.selectAll();
    		}
    	}
    	super.setVisible(visible);
    }

    /**
     * Creates the format and name panel.
     */
    private GridBagPanel createFormatPanel(boolean label) {
        GridBagPanel formatPanel = new GridBagPanel();
        formatPanel.addLabel(strings[18], 768);
        formatCombo = new SizeGuardComboBox<ProjectSettings>(strings[15]);
        for (ProjectSettings i : formats) {
        	formatCombo.addItem(i);
        }
        // A true label starts on formats[1], otherwise formats[0]. It is selected before the
        // listener is attached, so no event fires here while fieldInputs does not exist yet.
        selectedFormat = label ? formats[1] : formats[0];
        formatCombo.setSelectedItem(selectedFormat);
        formatCombo.addActionListener(e->{
        	ProjectSettings format = ComponentUtil.selectedItem(formatCombo);
        	// Picking the already selected format again does nothing, so user edits in the fields
        	// survive; a real change reloads that format's values and visibility.
        	if (!format.equals(selectedFormat)) {
	        	selectedFormat = format;
	        	loadFieldValues();
	        	updateFieldVisibility();
	        }
        });
        formatPanel.add(formatCombo, 33283);
        // Name field and subfolder option
        String key = strings[11];
        formatPanel.addLabel(key, 33793);
        nameField = new ConfiguredTextField(key);
        formatPanel.add(nameField, 33819);
        subfolderBox = new JCheckBox(strings[2]);
        subfolderBox.setToolTipText(strings[46]);
        subfolderBox.setSelected(defaultSubfolder);
        formatPanel.add(subfolderBox, 32793);
        return formatPanel;
    }

    /**
     * Gets the selected folder and checks that the name field is
     * legitimately edited.
     *
     * @return true if valid
     */
    private boolean validateLocation() {
        // Asks the chooser to approve its current selection before the selected file is read
        // below.
        fileChooser.approveSelection();
        if (fileChooser.getSelectedFile() == null) {
            Dialogs.showWarning(this, strings[19]);
            return false;
        }
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            Dialogs.showWarning(this, strings[30]);
            return false;
        }
        else if (!name.matches(strings[40])) {
        	Dialogs.showWarning(this, strings[20]);
        	return false;
        }
        return true;
    }

    /**
     * Checks that every field input matches the expected pattern.
     *
     * @return true if valid
     */
    private boolean validateFields() {
        // Every input is checked, including empty and hidden ones, so the pattern in strings[14]
        // decides whether blanks pass. The first failure stops the check, and the warning names
        // that field.
        for (int i = 0; i < fieldSpecs.length; i++) {
        	String input = fieldInputs[i].getText();
        	if (!input.matches(strings[14])) {
        		String name = fieldSpecs[i].name;
        		Dialogs.showWarning(this, strings[13] + name + strings[6]);
        		return false;
        	}
        }
    	return true;
    }
    
    private void clearFields() {
        for (int i = 0; i < fieldSpecs.length; i++) {
        	fieldInputs[i].setText("");
        }
    }

    /**
     * Creates the result panel.
     */
    private GridBagPanel createResultPanel() {
    	GridBagPanel resultPanel = new GridBagPanel();
    	// Folder and filename info
    	String name = strings[26];
    	resultPanel.addLabel(name, 33793);
    	folderField = new PathTextField(name);
    	folderField.setEditable(false);
    	resultPanel.add(folderField, 3);
    	name  = strings[29];
    	resultPanel.addLabel(name, 33793);
    	outputField = new PathTextField(name);
    	outputField.setEditable(false);
    	resultPanel.add(outputField, 3);
    	// Options
        openResultBox = new JCheckBox(strings[39]);
        resultPanel.add(openResultBox, 32769);
        runBox = new JCheckBox(strings[3]);
        resultPanel.add(runBox, 32769);
        resultPanel.addSpacer(97);
        resultPanel.clearConstraints();
        return resultPanel;
    }

    /**
     * Constructs the target files and field items.
     *
     * @return the settings object based on the current field state
     */
    private SourceTargetFiles buildRequest() {
        SourceTargetFiles result = new SourceTargetFiles();
        result.targetFile = fileChooser.getSelectedFile();
        String name = nameField.getText().trim();
        // The extension is stripped only when the name is longer than it. For example, with
        // ".ext", "demo.ext" becomes "demo", but a name of exactly ".ext" is kept and yields
        // ".ext.ext".
        final String extension = ContentMatcher.getExtension();
        if (name.endsWith(extension) && name.length() > extension.length()) {
        	name = name.substring(0, name.length() - extension.length());
        }
        // With the subfolder option, folder /work and name demo give target /work/demo and file
        // /work/demo/demo.ext; without it, they give target /work and file /work/demo.ext.
        if (subfolderBox.isSelected()) {
        	result.targetFile = new File(result.targetFile, name);
        }
        result.sourceFile = new File(result.targetFile, name + extension);
        result.items = new ArrayList<>();
        for (int i = 0; i < fieldSpecs.length; i++) {
	        String text = fieldInputs[i].getText().trim();
        	// Blank fields add no item, so the request carries only ids that have text.
        	if (!text.isEmpty()) {
        		result.items.add(new CodeLabel(fieldSpecs[i].count, text));
        	}
        }
        return result;
    }

    /**
     * Creates the folder selection panel.
     */
    private GridBagPanel createChooserPanel(boolean label) {
        GridBagPanel chooserPanel = new GridBagPanel();
        // File chooser with format selector
        fileChooser = new FilterFileChooser(
        		DialogType.CHOOSE,
        		null, strings[10], null
        	);
        GridBagPanel formatPanel = createFormatPanel(label);
        // The format and name controls sit in the chooser's accessory area, so step 0 shows them
        // next to the folder list.
        fileChooser.getAccessoryPanel().add(formatPanel, 1415);

        // The chooser's own buttons are hidden and only folders can be selected; the dialog's
        // navigation buttons drive it instead.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.refreshView();
        chooserPanel.add(fileChooser, 31);
        return chooserPanel;
    }

    /**
     * Creates the input fields panel.
     */
    private GridBagPanel createFieldsPanel() {
        GridBagPanel fieldsPanel = new GridBagPanel();
        // Show all fields box
        showAllBox = new JCheckBox(strings[35]);
        showAllBox.addActionListener(e->{
        	updateFieldVisibility();
        });
        fieldsPanel.add(showAllBox, 32769);
        // Fields
        fieldLabels = new JLabel[fieldSpecs.length];
        fieldInputs = new ConfiguredTextField[fieldSpecs.length];
        for (int i = 0; i < fieldSpecs.length; i++) {
        	NameAndCount spec = fieldSpecs[i];
        	fieldLabels[i] = fieldsPanel.addLabel(spec.name, 16640);
        	fieldInputs[i] = new ConfiguredTextField(spec.name);
	        fieldsPanel.add(fieldInputs[i], 11);
        }
        // Button panel
        fieldsPanel.addButtonBar(strings[5], null, 515, (ActionEvent e)->{
	    	final String cmd = e.getActionCommand();
	    	// One button reloads the selected format's values, which discards edits, and the other
	    	// blanks every field; clearing alone does not change which fields are visible.
	    	if (cmd.equals(strings[24])) {
	    		loadFieldValues();
	    	} else if (cmd.equals(strings[38])) {
	    		clearFields();
	    	}
        });
        fieldsPanel.addSpacer(97);
        fieldsPanel.clearConstraints();
        return fieldsPanel;
    }

    /**
     * Initializes the dialog.
     *
     * @param location the initial folder location
     * @param openAfter whether to initially check the open result box
     */
    private void init(File location, boolean openAfter, boolean sentry, String name) {

        // Main layout panel
        GridBagPanel mainPanel = new GridBagPanel();
        setContentPane(mainPanel);

        // Card layout panel
        cardPanel = new GridBagPanel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        // Both arrays have one slot per step; the entry for step i supplies the card that showStep
        // shows and the title shown in stepLabel.
        cardNames = new String[3];
        stepTitles = new String[3];

        // Step 1: folder, name
        GridBagPanel chooserPanel = createChooserPanel(sentry);
        cardPanel.add(chooserPanel, strings[33]);
        cardNames[0] = strings[17];
        stepTitles[0] = strings[16];

        // Step 2: input fields
        GridBagPanel fieldsPanel = createFieldsPanel();
        cardPanel.add(fieldsPanel, strings[41]);
        cardNames[1] = strings[27];
        stepTitles[1] = strings[8];

        // Step 3: result paths and options
        GridBagPanel buttonPanel = createResultPanel();
        cardPanel.add(buttonPanel, strings[4]);
        cardNames[2] = strings[12];
        stepTitles[2] = strings[0];

        // Wrapper panel
        stepLabel = new JLabel(stepTitles[0]);
        mainPanel.add(stepLabel, 33281);
        mainPanel.add(new JScrollPane(cardPanel), 31);
        ScalablePanel buttons = mainPanel.addButtonBar(strings[21], null, 515, navListener);
        backButton = buttons.findButton(strings[9]);
        nextButton = buttons.findButton(strings[22]);
        // Starts on step 0, so Back is disabled. Next is the default button, so Enter advances the
        // wizard.
        backButton.setEnabled(false);
        getRootPane().setDefaultButton(nextButton);
        nextButton.requestFocusInWindow();
        // Initialize cached fields
        resetForm(location, openAfter, name);
    }

    private void finish() {
        SourceTargetFiles settings = buildRequest();
        // If canSave refuses, nothing changes and the dialog stays open on the last step.
        if (ContentMatcher.canSave(settings.sourceFile, this, false, settings.items)) {
        	// resultFile is set and the dialog hidden before the main window loads the file and
        	// the project is opened.
        	resultFile = settings.sourceFile;
        	setVisible(false);
        	FileOperationNotifier.fireFileModified(settings.sourceFile);
        	MainWindow app = MainWindow.getInstance();
        	app.loadFile(settings.sourceFile, app, true, false, true, true, true);
        	ContentMatcher project = ContentMatcher.openProject(settings.sourceFile);
        	if (project != null) {
        		// A format with a label gets it stored in the project settings under the format's
        		// total with 41. The run and open options are applied only when openProject
        		// returns a project.
        		if (selectedFormat.label != null) {
        			project.getSettings().put(selectedFormat.total, 41, selectedFormat.label);
        		}
        		if (runBox.isSelected()) {
        			project.applyOptions(true, true, true, false);
        		}
        		if (openResultBox.isSelected()) {
        			app.openProject(project, true, false);
        		}
        	}
        }
    }

    /**
     * The action listener for the navigation buttons.
     */
    private final ActionListener navListener = e->{
    	final String cmd = e.getActionCommand();
    	if (cmd.equals(strings[31])) {
	    	// Next does nothing on the last step. Validation applies only when leaving step 0 or
	    	// step 1. With an enabled format, step 0 moves straight to step 2: the extra increment
	    	// plus the common one.
	    	if (step >= cardNames.length - 1) {
	    		return;
	    	} else if (step == 0 && !validateLocation()) {
	            return;
	        } else if (step == 1 && !validateFields()) {
	        	return;
	        } else if (step == 0 && selectedFormat.enabled) {
	        	step++;
	        }
	        step++;
	        showStep();
    	} else if (cmd.equals(strings[23])) {
	    	if (step < 1) {
	    		return;
	    	} else if (step == 2 && selectedFormat.enabled) {
	        	step--;
	        }
	        step--;
	        showStep();
	        nextButton.requestFocusInWindow();
    	} else if (cmd.equals(strings[44])) {
	    	setVisible(false);
    	} else if (cmd.equals(strings[48])) {
	        finish();
    	}
    };

    private void showStep() {
        stepLabel.setText(stepTitles[step]);
        cardLayout.show(cardPanel, cardNames[step]);
        // On the last step the paths are rebuilt each time it is entered, so the preview follows
        // any change made on the earlier steps.
        backButton.setEnabled(step != 0);
        if (step == cardNames.length - 1) {
            nextButton.setText(strings[48]);
            SourceTargetFiles settings = buildRequest();
            folderField.setText(settings.targetFile.getAbsolutePath());
            outputField.setText(settings.sourceFile.getAbsolutePath());
        }
        else {
            nextButton.setText(strings[22]);
        }
    }
    
    private void loadFieldValues() {
    	for (int i = 0; i < fieldSpecs.length; i++) {
    		NameAndCount spec = fieldSpecs[i];
    		CodeLabel cache = selectedFormat.itemsById.get(spec.count);
    		// Fields with no cached item for their id are set to empty text.
    		fieldInputs[i].setText(cache != null ? cache.text() : "");
        }
    }
    
    private void updateFieldVisibility() {
    	for (int i = 0; i < fieldSpecs.length; i++) {
    		// With the show-all box unchecked, only the fields whose id the selected format holds
    		// an item for stay visible.
    		boolean enabled = showAllBox.isSelected();
    		if (!enabled) {
    			enabled = selectedFormat.itemsById.get(fieldSpecs[i].count) != null;
    		}
    		fieldLabels[i].setVisible(enabled);
	        fieldInputs[i].setVisible(enabled);
    	}
    }
    
    private static final String strings[];
    
    static {
		// Fills the 49-entry table in two passes, using key 99 and then key 111. Each chunk starts
		// one position past the previous one, with the first chunk of a pass having a fixed length
		// (24, then 8). After a chunk, the next char gives the following chunk's length; for
		// example, a first chunk at 0..23 leaves offset 24, whose char is the next length, read
		// from 25.
		String array[] = new String[49];
		int i = 0;
		String src = "";
		int length = "".length();
		char chunk = '\u0018';
		int offset = -1;
		// First part, decoded with key 99
		while (true) {
			offset++;
			array[i++] = decodeString(99, stringToChars(src.substring(offset, offset + chunk)));
			if ((offset += chunk) < length) {
				chunk = src.charAt(offset);
				continue;
			}
			break;
		}
		src = "";
		length = "".length();
		chunk = '\b';
		offset = -1;
		// Second part, decoded with key 111
		while (true) {
			offset++;
			array[i++] = decodeString(111, stringToChars(src.substring(offset, offset + chunk)));
			if ((offset += chunk) < length) {
				chunk = src.charAt(offset);
				continue;
			}
			break;
		}
		strings = array;
		// The field specs are built only after strings is assigned, because their names come from
		// that table.
		NameAndCount array2[] = new NameAndCount[9];
		array2[0] = new NameAndCount(strings[42], 96);
		array2[1] = new NameAndCount(strings[45], 97);
		array2[2] = new NameAndCount(strings[28], 98);
		array2[3] = new NameAndCount(strings[43], 99);
		array2[4] = new NameAndCount(strings[1], 100);
		array2[5] = new NameAndCount(strings[7], 101);
		array2[6] = new NameAndCount(strings[47], 102);
		array2[7] = new NameAndCount(strings[37], 103);
		array2[8] = new NameAndCount(strings[36], 104);
		fieldSpecs = array2;
		formats = new ProjectSettings[] {
			new DefaultFlagLabel(),
			new OptionTable(),
			new LabelText(),
		};
	}

    private static char[] stringToChars(String src) {
		char[] chars = src.toCharArray();
		// A one-char chunk gets an extra XOR with 0x39 before decodeString applies its own pass.
		if (chars.length < 2) {
			chars[0] ^= 0x39;
		}
		return chars;
	}

	// Decodes an obfuscated string constant
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int second = 0;
			// The second XOR value cycles with a period of seven by position; for example,
			// position 8 gives 8 % 7 = 1, which uses 0x78.
			switch (i % 7) {
			case 0:
				second = 0x68;
				break;
			case 1:
				second = 0x78;
				break;
			case 2:
				second = 0x49;
				break;
			case 3:
				second = 0x51;
				break;
			case 4:
				second = 0x40;
				break;
			case 5:
				second = 0x06;
				break;
			default:
				second = 0x39;
				break;
			}
			chars[i] = (char) (((int) chars[i]) ^ key ^ second);
		}
		// The result is interned, so equal table entries share one String instance.
		return new String(chars).intern();
	}
}
