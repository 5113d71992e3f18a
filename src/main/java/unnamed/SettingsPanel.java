package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The pages of a settings window: per index a settings page, a detail page
 * and optional extra pages, shown together by {@link TabbedPanel}, and a
 * status view that follows the commands the settings run ({@link ErrorCallbacks}).
 * Subclasses make the detail and extra pages.
 */
@SuppressWarnings("serial")
public abstract class SettingsPanel extends JPanel {

	/** What the window the panel sits in decides about its tabs. */
	public interface Owner {
		/** Whether the detail tab has its alternate title. */
		boolean usesAlternateTitle();

		boolean showsOptionalTab();
	}

	/** A view of the results of the last command run with these settings. */
	public interface StatusView {
		/**
		 * SettingsPage.refresh calls this before refreshView, so the state is current when the
		 * view is drawn.
		 */
		void updateState();

		void refreshView();

		void clearResults();

		void resetState();
	}

	final Owner owner;
	/** The status view, or null where the window has none. */
	StatusView statusView;
	final SettingsPage[] pages;
	final JComponent[] detailPages;

	protected SettingsPanel(Owner owner, int pageCount) {
		this.owner = owner;
		// Both arrays have one slot per page index and start with null slots.
		this.pages = new SettingsPage[pageCount];
		this.detailPages = new JComponent[pageCount];
	}

	protected abstract JComponent createDetailPage(int index);

	protected abstract JComponent createExtraPage(int index);

	protected abstract JComponent createOptionalPage(int index);
}
