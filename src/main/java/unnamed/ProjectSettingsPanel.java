package unnamed;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The settings of a project ({@link ContentMatcher#showDialog}): one page ({@link SettingsPage#FLAGS_ARGS}) with
 * the kind of target that runs and the main file, the detail tab with the source, classes and test directories,
 * and, where the project holds files, a tab that lists them. Each change is saved at once; the status view
 * shows the directories and the target that the settings give.
 */
@SuppressWarnings("serial")
class ProjectSettingsPanel extends SettingsPanel {
	/**
	 * These arrays run in parallel: KIND_NAMES[i] names KINDS[i], and DIR_NAMES[i] names
	 * DIR_IDS[i].
	 */
	private static final String[] KIND_NAMES = {"Application class", "Jar file", "Other file"};
	private static final int[] KINDS = {ContentMatcher.TARGET_CLASS, ContentMatcher.TARGET_JAR,
		ContentMatcher.TARGET_OTHER};
	private static final int[] DIR_IDS = {ContentMatcher.DIR_SRC, ContentMatcher.DIR_CLASSES,
		ContentMatcher.DIR_TEST};
	private static final String[] DIR_NAMES = {"Sources", "Classes", "Tests"};

	final ContentMatcher project;
	private final ErrorCallbacks settingsListener = new ErrorCallbacks(this);

	ProjectSettingsPanel(final ContentMatcher project) {
		super(new Owner() {
			/** The detail tab has its alternate title while no directory is set. */
			@Override
			public boolean usesAlternateTitle() {
				for (int id : DIR_IDS) {
					if (project.getDirSetting(id) != null)
						return false;
				}
				return true;
			}

			@Override
			public boolean showsOptionalTab() {
				return !project.getFiles().isEmpty();
			}
		}, 1);
		this.project = project;
		setLayout(new BorderLayout());
		add(new TabbedPanel(this, SettingsPage.FLAGS_ARGS), BorderLayout.CENTER);
		layoutRunPage(pages[SettingsPage.FLAGS_ARGS]);
		SizedTextPanel view = new SizedTextPanel(CharsetDefaults.getInstance(), new DialogHost(this), false, false,
			null);
		statusView = view;
		add(view, BorderLayout.SOUTH);
		// Runs only after statusView is set, since it writes there.
		showEffectiveSettings();
	}

	/** The first tab: the kind of target and the main file, each saved when chosen. */
	private void layoutRunPage(SettingsPage page) {
		JComboBox<String> kindBox = new JComboBox<>(KIND_NAMES);
		// A kind that matches no entry leaves the box on its first entry.
		for (int i = 0; i < KINDS.length; i++) {
			if (KINDS[i] == project.getTargetKind())
				kindBox.setSelectedIndex(i);
		}
		// Listeners are added after the first selection is made, so setting that selection writes
		// nothing back to the project.
		kindBox.addActionListener(e -> {
			project.setTargetKind(KINDS[kindBox.getSelectedIndex()]);
			showEffectiveSettings();
		});
		JComboBox<Object> mainBox = new JComboBox<>();
		// The empty first entry stands for no main file; choosing it sets null.
		mainBox.addItem("");
		for (File f : project.getFiles())
			mainBox.addItem(f);
		File main = project.getFiles(ContentMatcher.KIND_MAIN).isEmpty() ? null
			: project.getFiles(ContentMatcher.KIND_MAIN).get(0);
		mainBox.setSelectedItem(main == null ? "" : main);
		mainBox.addActionListener(e -> {
			Object chosen = mainBox.getSelectedItem();
			project.setMainFile(chosen instanceof File ? (File) chosen : null);
			showEffectiveSettings();
		});
		page.addLabel("Run as:", GridBagPanel.ANCHOR_EAST);
		page.add(kindBox, GridBagPanel.END_ROW | GridBagPanel.FILL_HORIZONTAL | GridBagPanel.GROW_HORIZONTAL);
		page.addLabel("Main file:", GridBagPanel.ANCHOR_EAST);
		page.add(mainBox, GridBagPanel.END_ROW | GridBagPanel.FILL_HORIZONTAL | GridBagPanel.GROW_HORIZONTAL);
		page.clearConstraints();
	}

	/** The detail tab: a field per directory; a directory is set when its field is left or Enter is typed. */
	@Override
	protected JComponent createDetailPage(final int index) {
		GridBagPanel p = new GridBagPanel();
		for (int i = 0; i < DIR_IDS.length; i++) {
			final int id = DIR_IDS[i];
			final IndexedTextField field = new IndexedTextField(this, 24, true, index, DIR_NAMES[i]);
			File dir = project.getDirSetting(id);
			field.setValue2(dir == null ? "" : dir.getAbsolutePath());
			// Enter and focus loss both apply the field; setDirectory ignores the second when
			// nothing changed.
			field.addActionListener(e -> setDirectory(id, field, index));
			field.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					setDirectory(id, field, index);
				}
			});
			p.addLabel(DIR_NAMES[i] + " directory:", GridBagPanel.ANCHOR_EAST);
			p.add(field, GridBagPanel.END_ROW | GridBagPanel.FILL_HORIZONTAL | GridBagPanel.GROW_HORIZONTAL);
		}
		p.clearConstraints();
		return p;
	}

	private void setDirectory(int id, IndexedTextField field, int index) {
		String text = field.getText().trim();
		// Blank text clears the setting; any other text is made absolute against the working
		// directory, so "src" becomes a full path.
		File dir = text.isEmpty() ? null : new File(text).getAbsoluteFile();
		File old = project.getDirSetting(id);
		// An unchanged value returns early, so Enter followed by focus loss saves only once.
		if (dir == null ? old == null : dir.equals(old))
			return;
		project.setDirSetting(id, dir);
		showEffectiveSettings();
		// Setting or clearing a directory can change usesAlternateTitle's answer, so the page is
		// refreshed.
		pages[index].refresh();
	}

	/** Only page 3 of a settings window has an extra tab; a project has page 0 alone. */
	@Override
	protected JComponent createExtraPage(int index) {
		// This panel never shows an extra page, so a call for one is an error.
		throw new IllegalArgumentException("no extra page for page " + index);
	}

	/** The optional tab: the files of the project, read only. */
	@Override
	protected JComponent createOptionalPage(int index) {
		StringBuilder sb = new StringBuilder();
		for (File f : project.getFiles())
			sb.append(f.getAbsolutePath()).append('\n');
		TextAreaValue files = new TextAreaValue(8, 40, "Files");
		files.setValue2(sb.toString());
		files.setEditable(false);
		return new JScrollPane(files);
	}

	/** Shows in the status view the directories and the target the settings give (defaults filled in). */
	private void showEffectiveSettings() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < DIR_IDS.length; i++)
			sb.append(DIR_NAMES[i]).append(": ").append(project.resolveDir(DIR_IDS[i]).getPath()).append('\n');
		File main = project.mainFile();
		sb.append("Main file: ").append(main == null ? "-" : main.getPath()).append('\n');
		sb.append("Target: ").append(project.getTargetFile().getPath());
		char[] text = sb.toString().toCharArray();
		((SplitLayout) statusView).process(text, new char[text.length], text.length, null, true, false);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Added when the panel joins a window and removed when it leaves, so the shared
		// CharsetDefaults does not hold a detached panel.
		CharsetDefaults.getInstance().addListener(settingsListener);
	}

	@Override
	public void removeNotify() {
		CharsetDefaults.getInstance().removeListener(settingsListener);
		super.removeNotify();
	}
}
