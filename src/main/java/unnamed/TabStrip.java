/*
 * Shows a row of tab buttons, one per ButtonContent view, inside a layered pane, and lets the user
 * reorder them or move them to another strip by dragging. Tabs are sized to share the strip width
 * and packed left to right in x order. A drag keeps its state in static fields shared by every
 * strip: the source strip records the dragged tab, and the target strip's drop handlers move a
 * disabled placeholder under the pointer. When the model's expanded flag is set, the strip
 * collapses to a thin bar and re-expands after a delay on hover. Popup menus change the view's
 * window state, close it, or toggle the model flags.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class TabStrip extends JLayeredPane implements SplitConfig {
	/**
	 * Flavor that drop targets check in handleDragOver before accepting a drag; the drag itself
	 * carries an EmptyTransferable, and the tab is passed through draggedTab.
	 */
	public static final DataFlavor TAB_FLAVOR;
	/**
	 * Every constructed strip, so repaintAll can revalidate all of them when a drag starts.
	 */
	private static final Collection<TabStrip> STRIPS;
	/**
	 * Orders components by their current x position, which is the visible left-to-right order of
	 * the tabs.
	 */
	private static final Comparator<Component> BY_X;
	/**
	 * Orders tabs by their stored order number and puts any non-tab component first; used by
	 * relayout after orders are renumbered.
	 */
	private static final Comparator<Component> BY_INDEX;
	/**
	 * Extra height for a collapsed or empty strip, so it keeps a hover target that is never zero
	 * pixels tall.
	 */
	private static final int GAP = 1;
	/**
	 * These state menu items are static, so they are shared by every strip's tab popup; showPopup
	 * sets their enabled state before each show.
	 */
	private static final ResizableMenuItem normalItem;
	private static final ResizableMenuItem maximizedItem;
	private static final ResizableMenuItem iconifiedItem;
	final static ActionListener SELECT_LISTENER;
	/**
	 * The view being dragged and its source strip; they stay set for the whole drag, and
	 * getPreferredSize and shouldCollapse read draggedTab to keep strips open while dragging.
	 */
	static ButtonContent draggedTab;
	static TabStrip draggedStrip;
	/**
	 * Fraction of the tab width, from its left edge, where the drag was grabbed; it keeps the same
	 * point of the placeholder under the pointer.
	 */
	private static double dragFraction;
	/**
	 * Counted through addTab and removeTab only, not through add or a drop, so it can differ from
	 * the component count.
	 */
	private int tabCount;
	private DelayedAction showTimer, hideTimer;
	ToggleModel model;
	/**
	 * Hover state of this strip, separate from model.expanded, which turns auto-collapse on; it is
	 * set only by the two delayed actions.
	 */
	boolean expanded;
	private final JComponent shade;
	/**
	 * The tab being dragged out of this strip, or null if the current drag started elsewhere.
	 */
	ResizableIconButton activeTab;
	/**
	 * Non-null only while a drag hovers over this strip; either activeTab itself or a new disabled
	 * button for a tab coming from another strip.
	 */
	private ResizableIconButton dropPlaceholder;
	private final ActionHandler handler;
	/**
	 * Never added to the strip; its preferred height gives a tab-sized minimum height during a
	 * drag, even when the strip is empty.
	 */
	private final JButton heightProbe = new JButton("");
	final transient MouseListener tabMouseListener = new HoverListener(this);
	private final ToggleObserver modelListener = new TabStateListener(this);
	/**
	 * Finds the tab through the popup's invoker, because the menu item is the event source; items
	 * not in a JPopupMenu, or popups not opened on a tab, are ignored.
	 */
	private final ActionListener popupListener = e -> {
		Component c = (Component)e.getSource();
		Container c1 = c.getParent();
		if (!(c1 instanceof JPopupMenu)) return;
		Component c2 = ((JPopupMenu)c1).getInvoker();
		if (!(c2 instanceof ResizableIconButton)) return;
		ResizableIconButton source = (ResizableIconButton)c2;
		ButtonContent view = source.content;
		String command = e.getActionCommand();
		if (command.equals(STRINGS[12])) {
			boolean selected = ((JCheckBoxMenuItem)e.getSource()).getState();
			model.setExpanded(selected);
		}
		else if (command.startsWith(STRINGS[21])) model.setReversed(!model.reversed);
		else if (command.equals(STRINGS[8])) view.setState(WindowState.NORMAL);
		else if (command.equals(STRINGS[14])) view.setState(WindowState.MAXIMIZED);
		else if (command.equals(STRINGS[13])) view.setState(WindowState.ICONIFIED);
		else if (command.equals(STRINGS[11])) view.close();
	};
	final MaskedCheckBoxMenuItem addTabItem = new MaskedCheckBoxMenuItem(STRINGS[2], false);
	final ResizableMenuItem closeItem = new ResizableMenuItem(STRINGS[4]);
	/**
	 * Its first entry is a blank title, followed by the three state items, a separator-like string
	 * entry, and the per-strip items.
	 */
	private final OptionPane<ResizableIconButton> popupMenu = new SelectionPopupMenu(
		this,
		new Object[] {"", normalItem, maximizedItem, iconifiedItem, STRINGS[15], addTabItem, closeItem},
		popupListener
	);
	private final ActionListener contextListener = e -> {
		String command = e.getActionCommand();
		if (command.equals(STRINGS[3])) {
			boolean expand = ((JCheckBoxMenuItem)e.getSource()).getState();
			model.setExpanded(expand);
		}
		else if (command.startsWith(STRINGS[17])) model.setReversed(!model.reversed);
	};
	final JMenuItem restoreItem = new ResizableMenuItem(STRINGS[16]);
	final JCheckBoxMenuItem pinItem = new MaskedCheckBoxMenuItem(STRINGS[7], false);
	private final JPopupMenu contextMenu = new ChoicePanel(
		this,
		new JMenuItem[] {pinItem, restoreItem},
		contextListener
	);
	private boolean expandPending, collapsePending;
	private final DragSource dragSource = DragSource.getDefaultDragSource();
	private final DragSourceListener dragSourceListener = new DragHandler(this);
	/**
	 * Starts a drag from a tab. The image variant is used only when ComponentUtil reports
	 * drag-image support. A failed start is caught, and the drag state fields set just before it
	 * are left as they are.
	 */
	private final DragGestureListener dragGestureListener = e -> {
		try {
			Component c = e.getComponent();
			draggedTab = ((ResizableIconButton)c).content;
			draggedStrip = this;
			activeTab = (ResizableIconButton)c;
			// For example, grabbing at x 30 on a 120-pixel-wide tab gives 0.25.
			dragFraction = (double)e.getDragOrigin().x / c.getWidth();
			if (ComponentUtil.isDragImageSupported()) e.startDrag(
				null,
				ComponentUtil.createDragImage(e.getComponent().getToolkit()),
				new Point(0, 0),
				new EmptyTransferable(),
				dragSourceListener
			);
			else e.startDrag(
				null,
				new EmptyTransferable(),
				dragSourceListener
			);
			// The source tab stays disabled as its own placeholder. repaintAll then lets every
			// strip recompute its size, now that draggedTab is set.
			c.setEnabled(false);
			repaintAll();
		}
		catch (final InvalidDnDOperationException ex) {}
	};
	private Point lastDragLocation;
	private static final String[] STRINGS;

	// Hides the dragged tab once the pointer leaves this strip.
	private void updateHoverOnDrag(DragSourceDragEvent e) {
		// Does nothing while a placeholder is showing here, since the pointer is then over this
		// strip. It also does nothing once the tab is already hidden, so the tab is hidden once
		// per exit.
		if (dropPlaceholder != null) return;
		if (activeTab == null || !activeTab.isVisible()) return;
		Point origin = getLocationOnScreen();
		Rectangle bounds = new Rectangle(origin.x, origin.y, getWidth(), getHeight());
		// The drag location is in screen coordinates, so it is tested against the strip's
		// on-screen bounds.
		if (bounds.contains(e.getLocation())) return;
		activeTab.setVisible(false);
		revalidate();
		repaint();
	}

	void handleDragExit(DropTargetEvent e) {
		if (dropPlaceholder != null) {
			// A foreign placeholder was added by handleDragOver and is removed here. The strip's
			// own tab stays as a hidden child, so it can come back if the drag returns.
			if (activeTab == null) remove(dropPlaceholder);
			else activeTab.setVisible(false);
			dropPlaceholder = null;
			revalidate();
			repaint();
		}
		lastDragLocation = null;
	}

	void handleDragOver(DropTargetDragEvent e) {
		if (
			!e.isDataFlavorSupported(TAB_FLAVOR) ||
			(e.getSourceActions() & DnDConstants.ACTION_MOVE) == 0 ||
			draggedTab == null
		) {
			e.rejectDrag();
			return;
		}
		e.acceptDrag(DnDConstants.ACTION_MOVE);
		// The placeholder is created only on the first over event after entering; later events
		// just move it.
		if (dropPlaceholder == null) {
			if (activeTab != null) {
				dropPlaceholder = activeTab;
				dropPlaceholder.setEnabled(false);
				dropPlaceholder.setVisible(true);
			}
			else {
				// tab dragged in from another strip: show a disabled stand-in
				dropPlaceholder = new ResizableIconButton(this, draggedTab, this);
				dropPlaceholder.setEnabled(false);
				super.add(dropPlaceholder);
			}
		}
		Point location = e.getLocation();
		// Repeated events at the same point are skipped, so they cause no extra re-sort or
		// relayout.
		if (location.equals(lastDragLocation)) return;
		lastDragLocation = location;
		sizeTabs(BY_X);
		// Rounds to the nearest pixel; for example, a fraction of 0.25 on a 100-pixel placeholder
		// gives an offset of 25, so the placeholder's left edge is 25 pixels left of the pointer.
		int offset = (int)(dragFraction * dropPlaceholder.getWidth() + 0.5);
		dropPlaceholder.setLocation(location.x - offset, 0);
		revalidate();
		repaint();
	}

	void handleDrop(DropTargetDropEvent e) {
		if (activeTab != null) {
			// A drop inside the source strip only moves the tab; the x-ordered layout then puts it
			// in its new slot.
			activeTab.setLocation(dropPlaceholder.getLocation());
			dropPlaceholder = null;
			revalidate();
			repaint();
			return;
		}
		if (draggedStrip != null) {
			draggedStrip.remove(draggedStrip.activeTab);
			draggedStrip.revalidate();
			draggedStrip.repaint();
			handler.handle(draggedTab, this);
			lastDragLocation = null;
			installListeners(dropPlaceholder);
			dropPlaceholder.setEnabled(true);
			dropPlaceholder = null;
			revalidate();
			repaint();
		}
	}

	public TabStrip(ToggleModel model, ActionHandler handler) {
		setOpaque(true);
		this.model = model;
		model.addListener(modelListener);
		this.handler = handler;
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// Left and right arrows act while focus is inside the strip; the action map entries run
		// focusNeighbor.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), STRINGS[1]);
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), STRINGS[19]);
		getActionMap().put(STRINGS[0], new FocusNextAction(this));
		getActionMap().put(STRINGS[9], new FocusPreviousAction(this));
		ComponentUtil.addPopupHandler(this, (component, x, y, background) -> {
			restoreItem.setVisible(getParent() instanceof DockedLayeredPane);
			contextMenu.show(component, x, y);
		});
		addMouseListener(new HoverAdapter(this));
		setComponentPopupMenu(contextMenu);
		// The listener is on the shared default DragSource, so every strip sees motion from any
		// drag in the application.
		dragSource.addDragSourceMotionListener(e -> updateHoverOnDrag(e));
		TabDropListener dropListener = new TabDropListener(this);
		new DropTarget(this, dropListener);
		shade = new TabShade(this, false);
		shade.setVisible(false);
		shade.setEnabled(false);
		shade.setOpaque(false);
		new TabDragController(this, shade, dropListener);
		STRIPS.add(this);
	}

	// Moves keyboard focus from the focused tab to its neighbour, wrapping around.
	void focusNeighbor(boolean backward) {
		// With fewer than two tabs there is no neighbour to move to.
		if (tabCount < 2) return;
		Component focus = KeyboardFocusManager
			.getCurrentKeyboardFocusManager()
			.getFocusOwner();
		if (focus == null || !isAncestorOf(focus) || !(focus instanceof ResizableIconButton)) return;
		Component[] components = getComponents();
		Arrays.sort(components, BY_X);
		for (int i = 0; i < components.length; i ++) {
			if (components[i] != focus) continue;
			int start = i;
			do {
				// Adding the length before taking the modulo keeps the index non-negative. For
				// example, with 3 components, stepping back from 0 gives (0 - 1 + 3) % 3 = 2.
				i = (i + (backward ? -1 : 1) + components.length) % components.length;
				if (i != start && components[i] instanceof ResizableIconButton) {
					components[i].requestFocus();
					return;
				}
			}
			while (i != start);
		}
	}

	@Override
	public Component add(Component c) {
		installListeners(c);
		return super.add(c);
	}

	public void addTab(ButtonContent tab) {
		ResizableIconButton componentTab = new ResizableIconButton(
			this,
			tab,
			this
		);
		add(componentTab);
		tabCount++;
		// Placing the new tab at the far right makes BY_X sort it last, so the next layout appends
		// it after the existing tabs.
		componentTab.setLocation(Integer.MAX_VALUE, 0);
		revalidate();
		repaint();
	}

	public void refreshTabs() {
		for (Component c : getComponents()) if (c instanceof ResizableIconButton)
		((ResizableIconButton)c).repaintIfStateChanged();
	}

	public void unbindModel() {
		model.removeListener(modelListener);
	}

	@Override
	public void doLayout() {
		layoutTabs(BY_X);
	}

	@Override
	public boolean isLocked() {
		return model.expanded;
	}

	@Override
	public Component getContent() {
		return this;
	}

	// Reports the drop placeholder as the first component.
	@Override
	public Component getComponent(int index) {
		Component c = super.getComponent(index);
		if (c == dropPlaceholder) return super.getComponent(0);
		else if (index == 0 && dropPlaceholder != null) return dropPlaceholder;
		else return c;
	}

	@Override
	public Component getRoot() {
		return shade;
	}

	@Override
	public int getThemeVersion() {
		// When collapsing is enabled, this returns the collapsed height, insets plus GAP;
		// otherwise it returns the current preferred height.
		if (model.expanded) {
			Insets insets = getInsets();
			return insets.top + insets.bottom + GAP;
		}
		else return getPreferredSize().height;
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}

	@Override
	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		if (shouldCollapse()) return new Dimension(0, insets.top + insets.bottom + GAP);
		Component[] components = getComponents();
		// During any drag, the strip is at least as tall as an empty button, so it stays a usable
		// drop target.
		int maxHeight = draggedTab != null ?
			heightProbe.getPreferredSize().height :
			GAP;
		for (Component c : components) {
			JComponent component = (JComponent)c;
			Dimension componentSize = component.getPreferredSize();
			if (componentSize.height > maxHeight) maxHeight = componentSize.height;
		}
		return new Dimension(0, maxHeight + insets.top + insets.bottom);
	}

	public Component findSelectedTab() {
		for (Component c : getComponents()) {
			if (!(c instanceof ResizableIconButton)) continue;
			if (((ResizableIconButton)c).content.isSelected()) return c;
		}
		return null;
	}

	@Override
	public boolean isHighContrast() {
		return model.reversed;
	}

	/**
	 * Tabs are taken in x order, and non-tab components are skipped. With before set, it returns
	 * the tab to the right of the given one; otherwise it returns the tab to the left. At either
	 * end it returns the tab itself. A null tab gives the leftmost or rightmost tab, and a tab not
	 * in the strip gives null.
	 */
	public ButtonContent neighborTab(ButtonContent tab, boolean before) {
		Component[] components = getComponents();
		Arrays.sort(components, BY_X);
		if (before) {
			for (int i = 0; i < components.length; i ++) {
				if (!(components[i] instanceof ResizableIconButton)) continue;
				if (tab == null) return ((ResizableIconButton)components[i]).content;
				else if (((ResizableIconButton)components[i]).content != tab) continue;
				else {
					// Advances past non-tab components; running off the end returns the tab
					// itself.
					do if (++i >= components.length) return tab;
					while (!(components[i] instanceof ResizableIconButton));
					return i < components.length ? ((ResizableIconButton)components[i]).content : tab;
				}
			}
		}
		else {
			for (int i = components.length - 1; i >= 0; i --) {
				if (!(components[i] instanceof ResizableIconButton)) continue;
				if (tab == null) return ((ResizableIconButton)components[i]).content;
				else if (((ResizableIconButton)components[i]).content != tab) continue;
				else {
					while (--i >= 0 && !(components[i] instanceof ResizableIconButton));
					return i >= 0 ? ((ResizableIconButton)components[i]).content : tab;
				}
			}
		}
		return null;
	}

	public void relayout() {
		layoutTabs(BY_INDEX);
	}

	public void removeTab(ButtonContent tab) {
		ResizableIconButton component = findTab(tab);
		if (component != null) {
			tabCount --;
			remove(component);
			revalidate();
			repaint();
		}
	}

	/**
	 * Stores each tab's left-to-right position as its order, so relayout with BY_INDEX reproduces
	 * the current visual order.
	 */
	public void renumberTabs() {
		Component[] components = getComponents();
		if (components.length == 0) return;
		Arrays.sort(components, BY_X);
		int order = 0;
		for (Component c : components) {
			if (!(c instanceof ResizableIconButton)) continue;
			ResizableIconButton tab = (ResizableIconButton)c;
			tab.content.setOrder(order ++);
		}
	}

	public void selectTab(ButtonContent tab) {
		ResizableIconButton component = findTab(tab);
		// Passing false clears the highlight forced by showPopup.
		if (component != null) { component.setSelectedOverride(false); component.repaint(); }
	}

	// Selects the tab at an index of the strip (left to right); it may also get the focus, be restored, or expand the strip.
	public void select(int index, boolean focus, boolean restore, boolean expand) {
		Component[] components = getComponents();
		Arrays.sort(components, BY_X);
		int i = 0;
		// The index counts only tab components; an index out of range selects nothing.
		for (Component c : components) if (c instanceof ResizableIconButton && i ++ == index) {
			ResizableIconButton tab = (ResizableIconButton)c;
			selectTab(tab.content);
			if (focus) tab.requestFocus();
			if (restore) tab.content.restore();
			if (expand) model.setExpanded(true);
			return;
		}
	}

	/**
	 * Revalidates as well as repaints, because preferred heights depend on the shared drag state.
	 */
	static void repaintAll() {
		for (TabStrip strip : STRIPS) {
			strip.revalidate();
			strip.repaint();
		}
	}

	public void repaintTab(ButtonContent tab) {
		ResizableIconButton component = findTab(tab);
		if (component != null) component.repaint();
		revalidate();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		doLayout();
		if (popupMenu != null) SwingUtilities.updateComponentTreeUI(popupMenu);
		if (contextMenu != null) SwingUtilities.updateComponentTreeUI(contextMenu);
		if (heightProbe != null) SwingUtilities.updateComponentTreeUI(heightProbe);
	}

	private void layoutTabs(Comparator<? super Component> compareBy) {
		Component[] components = sizeTabs(compareBy);
		if (components.length == 0) return;
		Insets insets = getInsets();
		int x = insets.left;
		for (Component c : components) {
			if (!(c instanceof ResizableIconButton)) continue;
			// The placeholder keeps the x set by handleDragOver, while the others are packed from
			// the left inset. Because the placeholder is visible, it still adds its width at its
			// sorted position, which opens a gap where the drop will land.
			int x1 = c == dropPlaceholder ? c.getX() : x;
			c.setLocation(x1, insets.top);
			// Hidden tabs, such as the source tab after the pointer leaves, take no space.
			if (c.isVisible()) x += c.getWidth();
		}
	}

	public static void showPopup(Component component, int x, int y) {
		if (component instanceof ResizableIconButton) {
			ResizableIconButton tab = (ResizableIconButton)component;
			TabStrip strip = tab.tabStrip;
			ButtonContent view = tab.content;
			WindowState state = view.getState();
			EnumSet<WindowState> states = view.getStates();
			// An item is enabled only if the view allows that state and is not already in it. For
			// example, a maximized view that allows NORMAL and MAXIMIZED enables only the normal
			// item.
			normalItem.setEnabled((state != WindowState.NORMAL) && states.contains(WindowState.NORMAL));
			maximizedItem.setEnabled((state != WindowState.MAXIMIZED) && states.contains(WindowState.MAXIMIZED));
			iconifiedItem.setEnabled((state != WindowState.ICONIFIED) && states.contains(WindowState.ICONIFIED));
			strip.closeItem.setVisible(strip.getParent() instanceof DockedLayeredPane);
			// Showing the menu restores the view unless it is iconified, and the tab is
			// highlighted until selectTab clears the override.
			if (state != WindowState.ICONIFIED) view.restore();
			tab.setSelectedOverride(true);
			strip.popupMenu.setValue(tab);
			// The menu is shown later on the event thread, after the current event has been
			// handled.
			SwingUtilities.invokeLater(() -> strip.popupMenu.show(component, x, y));
		}
		else throw new InternalError(STRINGS[10]);
	}

	private ResizableIconButton findTab(ButtonContent view) {
		for (Component component : getComponents()) if (
			component instanceof ResizableIconButton &&
			((ResizableIconButton)component).content == view
		) return (ResizableIconButton)component;
		return null;
	}

	/**
	 * Collapses only when auto-collapse is on, no hover expansion is active, neither menu is open,
	 * no drag is running, and focus is outside this strip.
	 */
	private boolean shouldCollapse() {
		if (
			!model.expanded ||
			expanded ||
			popupMenu.isVisible() ||
			contextMenu.isVisible() ||
			draggedTab != null
		) return false;
		else {
			Component focus = KeyboardFocusManager
				.getCurrentKeyboardFocusManager()
				.getFocusOwner();
			return focus == null || !SwingUtilities.isDescendingFrom(focus, this);
		}
	}

	final void scheduleExpand() {
		if (!model.expanded) return;
		// Expanding cancels a pending collapse. The timer body checks the pending flag, so a
		// collapse that was already scheduled becomes a no-op when it fires.
		if (collapsePending) collapsePending = false;
		if (expanded) return;
		if (showTimer == null) showTimer = new DelayedAction(500000000L, e -> {
			if (expanded) return;
			if (!expandPending) return;
			expanded = true;
			revalidate();
			repaint();
			expandPending = false;
		});
		expandPending = true;
		showTimer.schedule();
	}

	final void scheduleCollapse() {
		if (!model.expanded) return;
		// The same cancel logic as scheduleExpand, applied the other way.
		if (expandPending) expandPending = false;
		if (!expanded) return;
		if (hideTimer == null) hideTimer = new DelayedAction(500000000L, e -> {
			if (!expanded) return;
			if (!collapsePending) return;
			expanded = false;
			revalidate();
			repaint();
			collapsePending = false;
		});
		collapsePending = true;
		hideTimer.schedule();
	}

	private Component[] sizeTabs(Comparator<? super Component> compareBy) {
		Component[] components = getComponents();
		if (components.length == 0) return components;
		Arrays.sort(components, compareBy);
		// The minimum tab width is eight times the font size; for example, a 12-point font gives
		// 96 pixels.
		int minWidth = getFont().getSize() * 8;
		int targetWidth = 0, count = 0;
		for (Component c : components) {
			if (!c.isVisible() || !(c instanceof ResizableIconButton)) continue;
			count ++;
			Dimension size = c.getPreferredSize();
			if (size.width > targetWidth) targetWidth = size.width;
		}
		targetWidth = Math.max(minWidth, targetWidth);
		Insets insets = getInsets();
		int available = getWidth() - insets.left - insets.right;
		int remainder = 0;
		// When the tabs do not fit, the width is shared out and the leftover pixels go one each to
		// the first tabs. For example, 3 tabs at 96 in 250 pixels gives 83 each plus a remainder
		// of 1, so the first tab is 84. Note that count is zero when no tab is visible.
		if (targetWidth * count > available) {
			targetWidth = available / count;
			remainder = available - targetWidth * count;
		}
		int maxHeight = 0;
		for (Component c : components) {
			if (!(c instanceof ResizableIconButton)) continue;
			Dimension preferred = c.getPreferredSize();
			preferred.width = targetWidth;
			if (remainder > 0) {
				preferred.width ++;
				remainder --;
			}
			// A collapsed strip gives its tabs zero height, so they stay in place but take no
			// vertical space.
			if (shouldCollapse()) preferred.height = 0;
			maxHeight = Math.max(maxHeight, preferred.height);
			c.setSize(preferred);
		}
		return components;
	}

	private void installListeners(Component c) {
		c.addMouseListener(tabMouseListener);
		dragSource.createDefaultDragGestureRecognizer(
			c,
			DnDConstants.ACTION_MOVE,
			dragGestureListener
		);
	}

	/**
	 * Single-character strings also have their first char XORed with 0x3f before the main pass.
	 */
	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) chars[0] ^= 0x3f;
		return chars;
	}

	/**
	 * XORs each char in place with the key combined with one of seven masks, chosen by the char's
	 * position modulo 7. The result is interned.
	 */
	private static String xorString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i ++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 63;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	static {
		//decrypt strings
		{
			String[] value = new String[22];
			int index = 0;
			String _value = (
				""
			);
			int len = _value.length();
			// The first chunk's length is preset here; each later chunk's length is the char just
			// before that chunk.
			char c = '\t';
			int i = -1;
			outer:
			while (true) {
				char c0 = 'T';
				i ++;
				String s = _value.substring(i, i + c);
				int j = -1;
				while (true) {
					String s1 = xorString(
						c0,
						toKeyChars(s)
					);
					switch (j) {
						case 0:
							value[index ++] = s1;
							if ((i += c) < len) {
								c = _value.charAt(i);
								break;
							}
							break outer;
						default:
							value[index ++] = s1;
							if ((i += c) < len) {
								c = _value.charAt(i);
								continue outer;
							}
							// When the first source is used up, reading switches to a second
							// source with a preset first length of 8. From then on, case 0 stores
							// each chunk and stops at that source's end.
							_value = (
								""
							);
							len = _value.length();
							c = '\b';
							i = -1;
							break;
					}
					// The second source's chunks are decoded with a different key than the first
					// source's.
					c0 = 'w';
					i ++;
					s = _value.substring(i, i + c);
					j = 0;
				}
			}
			//update current strings
			STRINGS = value;
		}
		TAB_FLAVOR = new DataFlavor(
			TabStrip.class,
			CommentFormatter.getPrefix() + STRINGS[6]
		);
		STRIPS = new ArrayList<TabStrip>();
		BY_X = (a, b) -> Integer.compare(a.getX(), b.getX());
		BY_INDEX = (a, b) -> {
			// Non-tab components sort ahead of tabs; when both are tabs, they compare by stored
			// order.
			if (!(a instanceof ResizableIconButton)) return -1;
			else if (!(b instanceof ResizableIconButton)) return +1;
			else {
				ButtonContent da = ((ResizableIconButton)a).content, db = ((ResizableIconButton)b).content;
				return Integer.compare(da.getOrder(), db.getOrder());
			}
		};
		normalItem = new ResizableMenuItem(STRINGS[18]);
		maximizedItem = new ResizableMenuItem(STRINGS[5]);
		iconifiedItem = new ResizableMenuItem(STRINGS[20]);
		SELECT_LISTENER = e -> {
			ResizableIconButton tab = (ResizableIconButton)e.getSource();
			tab.content.select();
		};
	}
}
