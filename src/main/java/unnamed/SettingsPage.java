package unnamed;

/**
 * The first tab of a page of a settings window; its fields are laid out by the window. When a value of the
 * page changes, {@link #refresh()} brings the status view of the settings up to date.
 */
@SuppressWarnings("serial")
public class SettingsPage extends GridBagPanel {
	/** Index of the page with what runs: the kind of target and the main file. */
	public static final int FLAGS_ARGS = 0;

	final SettingsPanel settingsPanel;
	final int index;

	SettingsPage(SettingsPanel settingsPanel, int index) {
		this.settingsPanel = settingsPanel;
		this.index = index;
	}

	/** Shows the changed values: the status view of the settings is updated and the page repainted. */
	public void refresh() {
		// Without a status view only this page is laid out again and repainted.
		if (settingsPanel.statusView != null) {
			settingsPanel.statusView.updateState();
			settingsPanel.statusView.refreshView();
		}
		// revalidate comes before repaint so the repaint shows the new layout.
		revalidate();
		repaint();
	}
}
