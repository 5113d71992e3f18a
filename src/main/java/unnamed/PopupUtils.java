package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Keeps what lies outside the window trees in step with look-and-feel
 * changes: popup menus and detached components get their UI updated, and
 * registered tasks (cache clears, icon refreshes) run again, on the event thread.
 */
public final class PopupUtils {

	/**
	 * Weak keys: a component that is otherwise unreachable drops out without a call to unregister.
	 */
	private static final Set<JComponent> components = Collections.newSetFromMap(new WeakHashMap<JComponent, Boolean>());
	private static final List<Runnable> updaters = new ArrayList<>();
	private static final List<Refreshable> refreshables = new ArrayList<>();
	private static boolean listening;

	private PopupUtils() {
	}

	private static synchronized void listen() {
		// The UIManager listener is installed once, on the first registration; the class lock
		// guards the flag.
		if (listening) return;
		listening = true;
		PropertyChangeListener l = e -> {
			if (!"lookAndFeel".equals(e.getPropertyName())) return;
			// UI updates must run on the event thread, so a change reported elsewhere is handed
			// over to it.
			if (SwingUtilities.isEventDispatchThread()) lookAndFeelChanged();
			else SwingUtilities.invokeLater(PopupUtils::lookAndFeelChanged);
		};
		UIManager.addPropertyChangeListener(l);
	}

	/** Updates every registered component and runs every registered task. */
	static void lookAndFeelChanged() {
		JComponent[] cs;
		Runnable[] rs;
		Refreshable[] fs;
		// Snapshots are taken under the lock and run outside it, so a task may register or remove
		// entries while the loop runs.
		synchronized (PopupUtils.class) {
			cs = components.toArray(new JComponent[0]);
			rs = updaters.toArray(new Runnable[0]);
			fs = refreshables.toArray(new Refreshable[0]);
		}
		// Components first, then updaters, then refreshables.
		for (JComponent c : cs) refresh(c);
		for (Runnable r : rs) r.run();
		for (Refreshable f : fs) f.refresh();
	}

	/** Adds a task run on the event thread after each look-and-feel change. */
	public static synchronized void addUiUpdater(Runnable task) {
		listen();
		updaters.add(task);
	}

	public static void addUiRefresher(Runnable task) {
		addUiUpdater(task);
	}

	public static void runOnEdt(Runnable task) {
		addUiUpdater(task);
	}

	public static void runLater(Runnable task) {
		addUiUpdater(task);
	}

	public static synchronized void addRefreshable(Refreshable r) {
		listen();
		refreshables.add(r);
	}

	public static synchronized void removeRefreshable(Refreshable r) {
		refreshables.remove(r);
	}

	/** Keeps a component that is not always in a window (a status bar, a popup menu) in step. */
	public static synchronized void register(JComponent c) {
		listen();
		components.add(c);
	}

	public static synchronized void unregister(JComponent c) {
		components.remove(c);
	}

	public static void install(JPopupMenu menu) {
		register(menu);
	}

	/** Hides and forgets a popup menu. */
	public static void disposeMenu(JPopupMenu menu) {
		// A null menu is ignored.
		if (menu == null) return;
		menu.setVisible(false);
		unregister(menu);
	}

	/** Updates the UI of the component's tree and lays it out again. */
	public static void refresh(Component c) {
		SwingUtilities.updateComponentTreeUI(c);
		// Invalidating then validating lays the tree out again with the sizes of the new UI.
		c.invalidate();
		c.validate();
		c.repaint();
	}
}
