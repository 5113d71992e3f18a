package unnamed;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Static Swing and AWT helpers: text measurement, rendering hints, screens,
 * focus and scrolling, combo box selections, popup triggers and shortcut masks.
 */
public final class ComponentUtil {

	/** The platform's menu shortcut modifier (Ctrl, or Command on a Mac), as an extended mask. */
	public static final int shortcutMask = menuShortcut();
	/**
	 * These aliases must stay below shortcutMask. The value comes from a method call, so it is no
	 * compile-time constant, and a field declared above it would read 0 during class
	 * initialization.
	 */
	public static final int SHORTCUT_MASK = shortcutMask;
	public static final int MENU_SHORTCUT_MASK = shortcutMask;
	public static final int menuShortcutMask = shortcutMask;
	public static final int menuShortcutKeyMask = shortcutMask;
	public static final int DEFAULT_KEY = shortcutMask;
	public static final int COMDLG_MASK = shortcutMask;
	/** Wheel events with this modifier go to the parent (zooming instead of scrolling). */
	public static final int WHEEL_FORWARD_MASK = shortcutMask;
	/** A click with this modifier toggles instead of selecting. */
	public static final int MODIFIER_MASK = shortcutMask;
	/**
	 * This stays Ctrl on every platform, unlike MODIFIER_MASK, which follows the menu shortcut.
	 */
	public static final int MODIFIER_KEY = InputEvent.CTRL_DOWN_MASK;
	public static final int ctrlMask = InputEvent.CTRL_DOWN_MASK;

	private static final String POPUP_ACTION = "ComponentUtil.popup";
	private static final String INSTALLED = "ComponentUtil.installed";

	/**
	 * Windows are held weakly, so registering never keeps a window alive. Entries vanish once it
	 * is no longer referenced.
	 */
	private static final Set<Window> windows = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

	private static int tabSize = 4;

	private ComponentUtil() {
	}

	private static int menuShortcut() {
		try {
			// When headless, the toolkit throws HeadlessException, a subclass of
			// UnsupportedOperationException, so Ctrl becomes the fallback.
			return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		} catch (UnsupportedOperationException e) {
			return InputEvent.CTRL_DOWN_MASK;
		}
	}

	// ── Text measurement ─────────────────────────────────────────────────────

	private static FontRenderContext contextOf(FontMetrics fm, Graphics g) {
		// A Graphics2D supplies the render context of the actual target (transform and hints).
		// Otherwise the metrics' own context is used.
		if (g instanceof Graphics2D) return ((Graphics2D) g).getFontRenderContext();
		return fm.getFontRenderContext();
	}

	/** Width of the text in the metrics' font, measured with the graphics' render context (fractional metrics honoured). */
	public static int stringWidth(String text, FontMetrics fm, Graphics g) {
		// Rounding up keeps text from being clipped: a width of 12.2 reserves 13 pixels.
		return (int) Math.ceil(textWidth(text, fm, g));
	}

	public static int getStringWidth(String text, FontMetrics fm, Graphics g) {
		return stringWidth(text, fm, g);
	}

	public static int measureWidth(String text, FontMetrics fm, Graphics g) {
		return stringWidth(text, fm, g);
	}

	public static double textWidth(String text, FontMetrics fm, Graphics g) {
		if (text == null || text.isEmpty()) return 0;
		return fm.getFont().getStringBounds(text, contextOf(fm, g)).getWidth();
	}

	public static int substringWidth(String text, int begin, int end, FontMetrics fm, Graphics g) {
		if (end <= begin) return 0;
		return (int) Math.ceil(fm.getFont().getStringBounds(text, begin, end, contextOf(fm, g)).getWidth());
	}

	public static int measureText(String text, int begin, int end, FontMetrics fm, Graphics g) {
		return substringWidth(text, begin, end, fm, g);
	}

	public static Rectangle2D stringBounds(String text, FontMetrics fm, Graphics g) {
		return fm.getFont().getStringBounds(text, contextOf(fm, g));
	}

	public static Rectangle2D getStringBounds(String text, FontMetrics fm, Graphics g) {
		return stringBounds(text, fm, g);
	}

	/** Metrics of the font as drawn on the given screen (its default transform and the desktop text hints). */
	public static FontMetrics getFontMetrics(GraphicsConfiguration gc, Font font) {
		// The 1 × 1 image only provides a Graphics2D. The metrics depend on its transform and
		// hints, not on its size.
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			// A null configuration leaves the image's identity transform.
			if (gc != null) g.setTransform(gc.getDefaultTransform());
			applyRenderHints(g, true);
			return g.getFontMetrics(font);
		} finally {
			g.dispose();
		}
	}

	public static int getTabSize() {
		return tabSize;
	}

	// ── Rendering hints and drawing ──────────────────────────────────────────

	/** Value for KEY_FRACTIONALMETRICS: on where the screen scale is not a whole number. */
	public static Object fractionalMetricsValue(GraphicsConfiguration gc) {
		// Without a configuration, the default screen decides, and a headless setup counts as
		// scale 1. For example, 1.25 turns fractional metrics on and 2.0 turns them off.
		double scale = gc != null ? gc.getDefaultTransform().getScaleX()
				: GraphicsEnvironment.isHeadless() ? 1.0 : findConfiguration(null).getDefaultTransform().getScaleX();
		return scale != Math.rint(scale) ? RenderingHints.VALUE_FRACTIONALMETRICS_ON : RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
	}

	/** The hints text is drawn with: the desktop's text hints, with antialiasing when asked. */
	public static Map<?, ?> getRenderingHints(Graphics2D g, boolean antialias) {
		Map<Object, Object> hints = new HashMap<>();
		Object desktop = GraphicsEnvironment.isHeadless() ? null : Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
		if (desktop instanceof Map) hints.putAll((Map<?, ?>) desktop);
		if (antialias) {
			hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// A desktop text antialiasing value, such as an LCD mode, is kept rather than replaced
			// by the plain on value.
			if (!hints.containsKey(RenderingHints.KEY_TEXT_ANTIALIASING))
				hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		// The fractional metrics value always overrides whatever the desktop hints held.
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, fractionalMetricsValue(g != null ? g.getDeviceConfiguration() : null));
		return hints;
	}

	public static void applyRenderHints(Graphics2D g, boolean antialias) {
		g.addRenderingHints(getRenderingHints(g, antialias));
		// addRenderingHints only merges. An antialiasing value already on the graphics would
		// survive, so off is set explicitly after the merge.
		if (!antialias) g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	public static void applyHints(Graphics2D g, boolean antialias) {
		applyRenderHints(g, antialias);
	}

	public static void configureGraphics(Graphics2D g, boolean antialias) {
		applyRenderHints(g, antialias);
	}

	public static void setAntialiasing(Graphics2D g, boolean on) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	public static void setAntialiased(Graphics2D g, boolean on) {
		setAntialiasing(g, on);
	}

	public static void setTextAntialiasing(Graphics g, boolean on) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				on ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	public static void setFractionalMetrics(Graphics2D g, boolean on) {
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				on ? RenderingHints.VALUE_FRACTIONALMETRICS_ON : RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
	}

	/** The transform of the device itself (its pixel scale), without the component's translation and zoom. */
	public static AffineTransform getBaseTransform(Graphics2D g) {
		GraphicsConfiguration gc = g.getDeviceConfiguration();
		return gc != null ? gc.getDefaultTransform() : new AffineTransform();
	}

	/** Resets the transform to the device's base transform, so that one unit is one logical pixel from the device origin. */
	public static void resetGraphics(Graphics2D g) {
		// Any translation to the component's origin is dropped, so the caller must save and
		// restore the transform.
		g.setTransform(getBaseTransform(g));
	}

	/**
	 * Draws an image made at device resolution one image pixel per device pixel, its top left
	 * corner at the logical point (x, y).
	 */
	public static void drawImage(Graphics g, Image image, int x, int y) {
		Graphics2D g2 = (Graphics2D) g;
		AffineTransform t = g2.getTransform();
		// A rotated or general transform, or one without scaling, gets a plain draw. Only a scaled
		// transform is snapped to device pixels.
		if ((t.getType() & (AffineTransform.TYPE_GENERAL_TRANSFORM | AffineTransform.TYPE_MASK_ROTATION)) != 0
				|| (t.getScaleX() == 1 && t.getScaleY() == 1)) {
			g2.drawImage(image, x, y, null);
			return;
		}
		// The logical point is mapped to device pixels and the image is drawn under a pure
		// translation, so it is not scaled again. At scale 1.5, the point (10, 20) lands on device
		// pixel (15, 30).
		Point2D p = t.transform(new Point2D.Double(x, y), null);
		g2.setTransform(AffineTransform.getTranslateInstance(Math.round(p.getX()), Math.round(p.getY())));
		try {
			g2.drawImage(image, 0, 0, null);
		} finally {
			// The caller's transform is restored even when drawing throws.
			g2.setTransform(t);
		}
	}

	// ── Screens ──────────────────────────────────────────────────────────────

	/** Standard 96 dots per inch against the screen's: below 1 on dense screens, so sizes in pixels grow. */
	public static double getScaleFactor() {
		return 96.0 / getScreenResolution();
	}

	/** The screen scale before rounding: dots per inch against the standard 96. */
	public static double getRawValue() {
		return getScreenResolution() / 96.0;
	}

	public static int getScreenResolution() {
		try {
			return Toolkit.getDefaultToolkit().getScreenResolution();
		} catch (HeadlessException e) {
			// When headless, 96 makes both scale factors exactly 1.
			return 96;
		}
	}

	public static Dimension getScreenSize() {
		// A fixed size stands in when there is no screen at all.
		if (GraphicsEnvironment.isHeadless()) return new Dimension(1024, 768);
		// When not headless, findConfiguration(null) never returns null. That ends the mutual call
		// with getScreenBounds(null). The size is the usable area of the default screen, not its
		// full size.
		return getScreenBounds(findConfiguration(null)).getSize();
	}

	private static GraphicsConfiguration[] screens() {
		// An empty array makes every loop over the screens do nothing when headless.
		if (GraphicsEnvironment.isHeadless()) return new GraphicsConfiguration[0];
		GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		GraphicsConfiguration[] result = new GraphicsConfiguration[devices.length];
		for (int i = 0; i < devices.length; i++) result[i] = devices[i].getDefaultConfiguration();
		return result;
	}

	/** The screen that shows most of the rectangle, or the default screen (null when headless). */
	public static GraphicsConfiguration findConfiguration(Rectangle bounds) {
		return findGraphicsConfiguration(bounds, true);
	}

	public static GraphicsConfiguration findGraphicsConfiguration(Rectangle bounds, boolean orDefault) {
		GraphicsConfiguration best = null;
		long bestArea = 0;
		for (GraphicsConfiguration gc : screens()) {
			// Null bounds skip the search and fall through to the default screen.
			if (bounds == null) break;
			Rectangle r = gc.getBounds().intersection(bounds);
			// A long product avoids int overflow on huge rectangles (50000 × 50000 exceeds
			// Integer.MAX_VALUE). The isEmpty check matters because disjoint rectangles intersect
			// with negative width and height, whose product would be positive.
			long area = r.isEmpty() ? 0 : (long) r.width * r.height;
			// Strictly greater means ties keep the earlier screen in device order, and a rectangle
			// touching no screen never picks one.
			if (area > bestArea) {
				bestArea = area;
				best = gc;
			}
		}
		// When orDefault is false, the result is null for a rectangle off every screen or for null
		// bounds.
		if (best == null && orDefault && !GraphicsEnvironment.isHeadless())
			best = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		return best;
	}

	public static GraphicsConfiguration getGraphicsConfiguration(Rectangle bounds) {
		return findGraphicsConfiguration(bounds, true);
	}

	public static GraphicsConfiguration locationOf(Rectangle bounds) {
		return findGraphicsConfiguration(bounds, true);
	}

	/** The usable bounds of the screen: its bounds less task bars and docks. */
	public static Rectangle getScreenBounds(GraphicsConfiguration gc) {
		if (gc == null) return new Rectangle(getScreenSize());
		Rectangle r = gc.getBounds();
		Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		return new Rectangle(r.x + in.left, r.y + in.top, r.width - in.left - in.right, r.height - in.top - in.bottom);
	}

	/** Stores in count[0] the number of pixels of the rectangle that lie on some screen. */
	public static void measureVisibleArea(Rectangle bounds, int[] count) {
		long sum = 0;
		for (GraphicsConfiguration gc : screens()) {
			Rectangle r = getScreenBounds(gc).intersection(bounds);
			if (!r.isEmpty()) sum += (long) r.width * r.height;
		}
		// The sum is clamped rather than allowed to wrap. The array needs at least one slot, and
		// when headless the count is 0.
		count[0] = (int) Math.min(Integer.MAX_VALUE, sum);
	}

	// ── Windows ──────────────────────────────────────────────────────────────

	public static Window getParentWindow(Component c) {
		if (c == null) return null;
		return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}

	public static Window windowOf(Component c) {
		return getParentWindow(c);
	}

	public static Window findWindow(Component c) {
		return getParentWindow(c);
	}

	/** Keeps the window among those whose component trees follow look-and-feel changes. */
	public static void registerWindow(Window window) {
		windows.add(window);
	}

	/** Updates the UI of every registered window, after a look-and-feel or theme change. */
	public static void updateWindows() {
		// The loop iterates over a copy, so entries cleared by the collector or added during the
		// update do not disturb it.
		for (Window w : windows.toArray(new Window[0])) {
			SwingUtilities.updateComponentTreeUI(w);
			w.repaint();
		}
	}

	// ── Global event listeners ───────────────────────────────────────────────

	public static void addAWTEventListener(AWTEventListener listener, long mask) {
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, mask);
	}

	public static void removeAWTEventListener(AWTEventListener listener) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
	}

	public static void addAwtListener(AWTEventListener listener, long mask) {
		addAWTEventListener(listener, mask);
	}

	public static void removeAwtListener(AWTEventListener listener) {
		removeAWTEventListener(listener);
	}

	public static void addGlobalListener(AWTEventListener listener, long mask) {
		addAWTEventListener(listener, mask);
	}

	public static void removeGlobalListener(AWTEventListener listener) {
		removeAWTEventListener(listener);
	}

	// ── Popup menus ──────────────────────────────────────────────────────────

	/**
	 * Calls the listener where a popup menu is asked for: on the platform's popup trigger
	 * click (at the mouse), and on the context-menu key or Shift-F10 (at the visible corner).
	 */
	public static void addPopupHandler(JComponent c, PositionListener listener) {
		// Each call adds another mouse listener, but the key binding uses one shared action name.
		// A second call on the same component therefore gives two mouse callbacks and only the
		// newest key callback.
		c.addMouseListener(new ComponentListenerAdapter(listener));
		InputMap im = c.getInputMap(JComponent.WHEN_FOCUSED);
		// These bindings apply only while the component has the focus.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), POPUP_ACTION);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK), POPUP_ACTION);
		c.getActionMap().put(POPUP_ACTION, new VisibleRectNotifyAction(listener));
	}

	public static void addPopupListener(JComponent c, PositionListener listener) {
		addPopupHandler(c, listener);
	}

	public static void addPopupTrigger(JComponent c, PositionListener listener) {
		addPopupHandler(c, listener);
	}

	public static void installPopupHandler(JComponent c, PositionListener listener) {
		addPopupHandler(c, listener);
	}

	// ── Text components ──────────────────────────────────────────────────────

	/** Gives a text component the edit popup menu (cut, copy, paste, select all) and the edit shortcuts. */
	public static void install(JTextComponent text) {
		// The client property keeps a second install from adding another popup handler.
		if (text.getClientProperty(INSTALLED) != null) return;
		text.putClientProperty(INSTALLED, Boolean.TRUE);
		setupEditing(text);
		addPopupHandler(text, (component, x, y, atMouse) -> {
			// Focus comes first so that the edit actions act on this component.
			if (!text.isShowing()) return;
			text.requestFocusInWindow();
			createEditMenu(text).show(text, x, y);
		});
	}

	/** Installs the edit shortcuts again after the look and feel replaced the input maps. */
	public static void reinstall(JTextComponent text) {
		// Only components that went through install get the shortcuts again.
		if (text.getClientProperty(INSTALLED) != null) setupEditing(text);
	}

	private static JPopupMenu createEditMenu(JTextComponent text) {
		JPopupMenu menu = new JPopupMenu();
		boolean selection = text.getSelectionStart() != text.getSelectionEnd();
		String[] names = {DefaultEditorKit.cutAction, DefaultEditorKit.copyAction, DefaultEditorKit.pasteAction, DefaultEditorKit.selectAllAction};
		for (String name : names) {
			javax.swing.Action a = text.getActionMap().get(name);
			if (a == null) continue;
			JMenuItem item = menu.add(a);
			// The label comes from the action name: "cut-to-clipboard" becomes "Cut to clipboard"
			// and "select-all" becomes "Select all".
			item.setText(name.substring(0, 1).toUpperCase() + name.substring(1).replaceAll("([A-Z])", " $1").replace("-", " "));
			boolean enabled = text.isEnabled();
			// Identity comparison holds only because name comes from the array of the
			// DefaultEditorKit constants themselves. Names built any other way would leave every
			// item enabled by text.isEnabled() alone.
			if (name == DefaultEditorKit.cutAction) enabled &= selection && text.isEditable();
			else if (name == DefaultEditorKit.copyAction) enabled &= selection;
			else if (name == DefaultEditorKit.pasteAction) enabled &= text.isEditable();
			item.setEnabled(enabled);
		}
		return menu;
	}

	/** Binds the platform's cut, copy, paste and select-all shortcuts to the edit actions. */
	public static void setupEditing(JComponent c) {
		InputMap im = c.getInputMap(JComponent.WHEN_FOCUSED);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, shortcutMask), DefaultEditorKit.cutAction);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, shortcutMask), DefaultEditorKit.copyAction);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, shortcutMask), DefaultEditorKit.pasteAction);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, shortcutMask), DefaultEditorKit.selectAllAction);
	}

	/** Value of a plain document's newline filter property: pasted line breaks become spaces. */
	public static Object createDocumentFilter() {
		return Boolean.TRUE;
	}

	/**
	 * The existing file whose name stands in the text at the offset, as in a compiler message
	 * ("Foo.java:12: error"), or null.
	 */
	public static File findFileAt(String text, int offset) {
		File file = findPathAt(text, offset);
		return file != null && file.isFile() ? file : null;
	}

	/** The existing file or folder whose path stands in the text at the offset, or null. */
	static File findPathAt(String text, int offset) {
		if (text == null || offset < 0 || offset > text.length()) return null;
		int start = offset, end = offset;
		while (start > 0 && isNameChar(text.charAt(start - 1))) start--;
		while (end < text.length() && isNameChar(text.charAt(end))) end++;
		String name = text.substring(start, end);
		// Trailing colon parts are cut one at a time: "Foo.java:12:" tries "Foo.java:12" and then
		// "Foo.java". Relative names resolve against the working directory.
		while (!name.isEmpty()) {
			File file = new File(name);
			if (file.exists()) return file;
			int colon = name.lastIndexOf(':');
			// A colon at index 0 or 1 is never cut, so a drive prefix such as "C:" stays in the
			// path.
			if (colon <= 1) break;
			name = name.substring(0, colon);
		}
		return null;
	}

	private static boolean isNameChar(char c) {
		return !Character.isWhitespace(c) && "\"'<>()[]{}|,;".indexOf(c) < 0;
	}

	// ── Combo boxes and button groups ────────────────────────────────────────

	public static <E> E selectedItem(JComboBox<E> box) {
		// With no selection, or with typed text not in the list of an editable box, the index is
		// -1 and getItemAt returns null. getSelectedItem would return the typed text instead.
		return box.getItemAt(box.getSelectedIndex());
	}

	public static <E> E getSelected(JComboBox<E> box) {
		return selectedItem(box);
	}

	public static <E> E selectedItemOf(JComboBox<E> box) {
		return selectedItem(box);
	}

	public static <E> E wrap(JComboBox<E> box) {
		return selectedItem(box);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getSelectedItem(JComboBox<?> box) {
		// The cast is unchecked, so a wrong type fails only where the caller assigns the result.
		return (T) box.getSelectedItem();
	}

	public static Object selectedValueOf(JComboBox<?> box) {
		return box.getSelectedItem();
	}

	public static String getSelectedItemKey(JComboBox<?> box) {
		Object item = box.getSelectedItem();
		return item == null ? null : item.toString();
	}

	public static String getSelectedText(JComboBox<?> box) {
		return getSelectedItemKey(box);
	}

	public static String getSelectedItemText(JComboBox<?> box) {
		return getSelectedItemKey(box);
	}

	/** The item being edited in an editable combo box, else the selected one. */
	public static Object getEditedItem(JComboBox<?> box) {
		// The editor's item may be typed text rather than an element of the list.
		return box.isEditable() && box.getEditor() != null ? box.getEditor().getItem() : box.getSelectedItem();
	}

	public static String getEditorText(JComboBox<?> box) {
		if (box.isEditable() && box.getEditor() != null) {
			Component editor = box.getEditor().getEditorComponent();
			if (editor instanceof JTextComponent) return ((JTextComponent) editor).getText();
		}
		return getSelectedItemKey(box);
	}

	public static String getComboText(JComboBox<?> box) {
		return getEditorText(box);
	}

	/** Selects the button of the group whose action command is the given one. */
	public static void selectByCommand(ButtonGroup group, String command) {
		// The first matching button wins, and the group deselects the others. A null or unmatched
		// command leaves the selection as it is.
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
			AbstractButton b = e.nextElement();
			if (command != null && command.equals(b.getActionCommand())) {
				b.setSelected(true);
				return;
			}
		}
	}

	public static void selectButton(ButtonGroup group, String command) {
		selectByCommand(group, command);
	}

	public static void setGroupEnabled(ButtonGroup group, boolean enabled) {
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();)
			e.nextElement().setEnabled(enabled);
	}

	// ── Component state ──────────────────────────────────────────────────────

	public static void setVisible(Component c, boolean visible) {
		// Nothing happens when the visibility is already as asked, which avoids a needless
		// relayout of the parent.
		if (c == null || c.isVisible() == visible) return;
		c.setVisible(visible);
		Container parent = c.getParent();
		if (parent != null) {
			parent.revalidate();
			parent.repaint();
		}
	}

	/**
	 * Switches a component that its container's layout manager itself turns on and off (the
	 * overflow button of a tool bar) without asking for a new layout: only its enabled state
	 * changes, which repaints it.
	 */
	public static void setSuspended(Component c, boolean active) {
		if (c != null && c.isEnabled() != active) c.setEnabled(active);
	}

	public static void setEnabledState(Component c, boolean enabled) {
		if (c == null) return;
		c.setEnabled(enabled);
		if (c instanceof Container) {
			// Children get the same state recursively. Any earlier state of a child is not
			// remembered, so enabling also enables children that were disabled before.
			for (Component child : ((Container) c).getComponents()) setEnabledState(child, enabled);
		}
	}

	/** Gives a masked item (menu item or button) the flags of the frame it belongs to. */
	public static void setKeyMask(Component c, int mask) {
		if (c instanceof MaskedItem) ((MaskedItem) c).setMask(mask);
		else if (c instanceof JComponent) ((JComponent) c).putClientProperty(MaskedItem.class, mask);
	}

	public static void applyDefaults(JComponent c) {
		ToolTipManager.sharedInstance().registerComponent(c);
		if (c instanceof JTree) {
			JTree tree = (JTree) c;
			// A row height of 0 lets the renderer size each row. A large model needs a fixed row
			// height, so it is turned off.
			tree.setRowHeight(0);
			tree.setLargeModel(false);
		}
	}

	public static void configure(JSplitPane pane) {
		pane.setBorder(null);
		if (pane.getUI() instanceof BasicSplitPaneUI)
			((BasicSplitPaneUI) pane.getUI()).getDivider().setBorder(null);
	}

	/** Changes the component's font size by steps of one point (at least 6 points). */
	public static void zoom(JComponent c, int steps) {
		Font f = c.getFont();
		if (f == null) return;
		// Steps may be negative, but the size never drops below 6: at 7 points, -3 steps gives 6.
		float size = Math.max(6f, f.getSize2D() + steps);
		c.setFont(f.deriveFont(size));
		c.revalidate();
		c.repaint();
	}

	// ── Repainting and focus ─────────────────────────────────────────────────

	public static void refresh(Component c) {
		if (c == null) return;
		// Invalidate followed by validate lays the component out at once, rather than later as
		// revalidate would.
		c.invalidate();
		c.validate();
		c.repaint();
	}

	/** Repaints the border area of the component, where its focus indicator is drawn. */
	public static void repaintInsets(JComponent c) {
		Insets in = c.getInsets();
		int w = c.getWidth(), h = c.getHeight();
		c.repaint(0, 0, w, in.top);
		c.repaint(0, h - in.bottom, w, in.bottom);
		c.repaint(0, 0, in.left, h);
		c.repaint(w - in.right, 0, in.right, h);
	}

	public static void repaintFocus(JComponent c, boolean bordersOnly) {
		if (bordersOnly) repaintInsets(c);
		else c.repaint();
	}

	private static JScrollBar scrollBarOf(JComponent c, boolean vertical) {
		JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
		if (pane == null) return null;
		return vertical ? pane.getVerticalScrollBar() : pane.getHorizontalScrollBar();
	}

	/** Scrolls the scroll pane around the component by the distance in units (up or down). */
	public static void scroll(JComponent c, int distance, boolean up) {
		JScrollBar bar = scrollBarOf(c, true);
		if (bar == null) return;
		// The unit increment is at least 1. The scroll bar's model clamps the new value into its
		// range.
		int step = Math.max(1, bar.getUnitIncrement(up ? -1 : 1));
		bar.setValue(bar.getValue() + (up ? -1 : 1) * distance * step);
	}

	/** Scrolls the view in the direction (sign) by a unit or, for a page move, by a block. */
	public static void moveFocus(JComponent c, int direction, boolean page) {
		JScrollBar bar = scrollBarOf(c, true);
		if (bar == null || direction == 0) return;
		int sign = direction < 0 ? -1 : 1;
		// Only the sign of the direction is used; its magnitude is ignored.
		int step = page ? bar.getBlockIncrement(sign) : bar.getUnitIncrement(sign);
		bar.setValue(bar.getValue() + sign * Math.max(1, step));
	}

	public static void moveKeyFocus(JComponent c, int direction, boolean page) {
		moveFocus(c, direction, page);
	}

	/** Scrolls by units; towardZero moves to the start instead (Home). */
	public static void navigate(JComponent c, int units, boolean towardZero) {
		JScrollBar bar = scrollBarOf(c, true);
		if (bar == null) return;
		if (towardZero) {
			// Negative units jump to the minimum. Any other value jumps to the maximum, which
			// setValue clamps to maximum minus extent.
			bar.setValue(units < 0 ? bar.getMinimum() : bar.getMaximum());
			return;
		}
		int sign = units < 0 ? -1 : 1;
		// Unlike moveFocus, the whole count is applied: 3 units of 16 move 48 pixels.
		bar.setValue(bar.getValue() + units * Math.max(1, bar.getUnitIncrement(sign)));
	}

	// ── Drag images and cursors ──────────────────────────────────────────────

	public static boolean isDragImageSupported() {
		return !GraphicsEnvironment.isHeadless() && DragSource.isDragImageSupported();
	}

	public static boolean supportsCustomCursorDrag() {
		if (GraphicsEnvironment.isHeadless()) return false;
		Dimension d = Toolkit.getDefaultToolkit().getBestCursorSize(16, 16);
		// A best size of 0 means the toolkit has no custom cursors.
		return d.width > 0 && d.height > 0;
	}

	/** A small page outline shown under the pointer while files are dragged. */
	public static Image createDragImage(Toolkit toolkit) {
		Dimension d = toolkit.getBestCursorSize(32, 32);
		// A size of 0 means custom cursors are unsupported, so 32 pixels are used instead.
		int w = d.width > 0 ? d.width : 32, h = d.height > 0 ? d.height : 32;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// For a 32 × 32 cursor, the page is 16 × 21 at (8, 5), with text lines at y 10, 13, 16, 19
		// and 22.
		int pw = w / 2, ph = h * 2 / 3, x = w / 4, y = h / 6;
		g.setColor(new Color(255, 255, 255, 200));
		g.fillRect(x, y, pw, ph);
		g.setColor(new Color(0, 0, 0, 200));
		g.drawRect(x, y, pw, ph);
		for (int line = y + ph / 4; line < y + ph - 2; line += Math.max(2, ph / 6))
			g.drawLine(x + 3, line, x + pw - 3, line);
		g.dispose();
		return image;
	}

	/** Scales an image made at device resolution down to logical pixels. */
	public static Image scaleImage(Image image, FontScaler scaler) {
		if (image == null) return null;
		int w = image.getWidth(null), h = image.getHeight(null);
		double sx = scaler.getScaleX(), sy = scaler.getScaleY();
		// A width or height not yet known (-1), or a scale of 1, returns the image unchanged.
		if (w <= 0 || h <= 0 || (sx == 1 && sy == 1)) return image;
		// An image 48 device pixels wide at scale 1.5 becomes 32 logical pixels. Each side is at
		// least 1.
		return image.getScaledInstance(Math.max(1, (int) Math.round(w / sx)), Math.max(1, (int) Math.round(h / sy)), Image.SCALE_SMOOTH);
	}

	/** A custom cursor from an image drawn at device resolution, fitted to the platform's cursor size. */
	public static Cursor createScaledCursor(Toolkit toolkit, Image image, FontScaler scaler, Point hotSpot, String name) {
		int w = image.getWidth(null), h = image.getHeight(null);
		Dimension best = toolkit.getBestCursorSize(w, h);
		// Returns null where the platform has no custom cursors.
		if (best.width <= 0 || best.height <= 0) return null;
		BufferedImage fitted = new BufferedImage(best.width, best.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = fitted.createGraphics();
		// The image is drawn unscaled at the top left. Parts beyond the cursor size are cropped,
		// and a smaller image is padded with transparency.
		g.drawImage(image, 0, 0, null);
		g.dispose();
		// The hot spot is scaled to device pixels and kept inside the cursor: (4, 4) at scale 1.5
		// becomes (6, 6).
		Point spot = new Point(Math.min(best.width - 1, (int) Math.round(hotSpot.x * scaler.getScaleX())),
				Math.min(best.height - 1, (int) Math.round(hotSpot.y * scaler.getScaleY())));
		return toolkit.createCustomCursor(fitted, spot, name);
	}
}
