/*
 * A Swing InternalFrameUI delegate for ManagedInternalFrame, installed by casting the component in
 * installUI and set up in steps: frame defaults (icon, content background, layout, background,
 * border), then mouse, property and parent-component listeners, then the title bar as north pane,
 * then the internal frame listener. uninstallUI undoes these steps in roughly reverse order. One
 * lazily created WindowFocusHandler serves as layout manager and as property, component and
 * internal frame listener. Desktop operations go to the desktop pane's manager when there is one,
 * else to a shared static fallback. UI keys, tooltips and messages come from a string table built
 * once at class load.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultDesktopManager;
import javax.swing.DesktopManager;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InternalFrameUI;
import javax.swing.plaf.UIResource;

public class CustomInternalFrameUI extends InternalFrameUI {
	/**
	 * getInputMap builds a map only for this condition value; installKeyboardActions and
	 * uninstallListeners pass the literal 2 directly.
	 */
	public static final int WHEN_ANCESTOR_OF_FOCUSED = 2;
	public static final int FRAME_LAYER = 5;

	/**
	 * Fallback shared by every instance of this UI, created on first need in getDesktopManager2.
	 */
	private static DesktopManager desktopManager;

	protected MouseInputAdapter mouseHandler;
	protected PropertyChangeListener propertyListener;
	protected ComponentListener componentListener;
	protected MouseInputListener glassPaneListener;
	protected JComponent northPane;
	protected JComponent southPane;
	protected JComponent westPane;
	protected JComponent eastPane;

	/**
	 * Set in installUI and cleared in uninstallUI; most methods dereference it, so they must run
	 * between those two calls.
	 */
	ManagedInternalFrame internalFrame;
	private WindowFocusHandler windowHandler;
	private InternalFrameListener internalFrameListener;

	/**
	 * Keeps the parent component listener from being added twice; uninstallComponentListeners
	 * removes it only while this is true.
	 */
	boolean componentListenerAdded;
	/**
	 * Parent bounds captured at install time, only if the frame already had a parent then.
	 */
	Rectangle parentBounds;
	/**
	 * resetCursor leaves the cursor alone while this or dragging is set; resetDragHandler acts
	 * only while dragging.
	 */
	boolean resizing;
	boolean dragging;

	private boolean resizable;
	private boolean movable;

	private JButton titleButton;
	private JLabel iconLabel;
	private JLabel titleLabel;
	/**
	 * Starts as one space, and setTitle turns an empty title back into one, so the label text is
	 * never empty.
	 */
	private String title = " ";

	/**
	 * The frame is bound later, in installUI, not here.
	 */
	public CustomInternalFrameUI(JInternalFrame frame) {}

	/**
	 * Standard Swing factory; any component that is not a JInternalFrame is rejected with an
	 * InternalError whose message comes from the string table.
	 */
	public static ComponentUI createUI(JComponent c) {
		if (!(c instanceof JInternalFrame)) {
			throw new InternalError(lookupKeys[2]);
		}

		return new CustomInternalFrameUI((JInternalFrame) c);
	}
	
	/**
	 * Returns the component itself if it is a ManagedInternalFrame, otherwise the nearest such
	 * ancestor, or null when none is found; a null argument throws NullPointerException at
	 * getParent.
	 */
	public static ManagedInternalFrame frameOf(Component includedComponent) {
		if(includedComponent instanceof ManagedInternalFrame) {
			return (ManagedInternalFrame)includedComponent;
		} else {
			Container parent = includedComponent.getParent();
			while(parent != null) {
				if(parent instanceof ManagedInternalFrame) {
					return (ManagedInternalFrame)parent;
				}

				parent = parent.getParent();
			}

			return null;
		}
	}

	public JComponent getEastPane() {
		return eastPane;
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		if (internalFrame == c) {
			return internalFrame.getLayout().minimumLayoutSize(c);
		}

		return new Dimension(0, 0);
	}

	public JComponent getNorthPane() {
		return northPane;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		if (internalFrame == c) {
			return internalFrame.getLayout().preferredLayoutSize(c);
		}

		return new Dimension(100, 100);
	}

	public JComponent getSouthPane() {
		return southPane;
	}

	public JComponent getWestPane() {
		return westPane;
	}

	@Override
	public void installUI(JComponent c) {
		internalFrame = (ManagedInternalFrame) c;
		installFrameDefaults();
		installComponentListeners();
		installPanes();
		installListeners();
		LookAndFeel.installProperty(internalFrame, lookupKeys[1], true);
	}

	public final boolean isMovable() {
		return movable;
	}

	/**
	 * Does nothing until createTitleBar has built the icon label, which happens only for decorated
	 * frames with drag enabled.
	 */
	public void setTitleIcon(Icon titleIcon) {
		if(iconLabel != null) iconLabel.setIcon(titleIcon);
	}

	public void setEastPane(JComponent c) {
		eastPane = c;
	}

	/**
	 * Only hooks the drag mouse handler onto the component; the component is not added to the
	 * frame.
	 */
	public void installPane(JComponent titleBar) {
		addPaneListeners(titleBar);
	}

	/**
	 * replacePane takes the old pane off the frame with its listeners before the new one is added;
	 * a null on either side skips that half.
	 */
	public void setNorthPane(JComponent c) {
		replacePane(northPane, c);
		northPane = c;
	}

	public void setSouthPane(JComponent c) {
		southPane = c;
	}
	
	/**
	 * Example: setTitle("") stores " ". A null title throws at isEmpty. When the label exists, the
	 * north pane is revalidated so the label is laid out again for the new text width.
	 */
	public void setTitle(String title) {
		this.title = title;
		if(this.title.isEmpty()) this.title = " ";
		if(this.titleLabel != null) {
			titleLabel.setText(this.title);
			getNorthPane().revalidate();
			getNorthPane().repaint();
		}
	}

	public void setWestPane(JComponent c) {
		westPane = c;
	}

	@Override
	public void uninstallUI(JComponent c) {
		if (c != internalFrame) {
			throw new IllegalComponentStateException(this + lookupKeys[3] + c + lookupKeys[10]
							+ internalFrame + "");
		}

		uninstallListeners();
		clearPanes();
		uninstallComponentListeners();
		uninstallFrameDefaults();
		resetCursor();
		// The next getWindowHandler call builds a fresh handler.
		windowHandler = null;
		internalFrame = null;
	}

	/**
	 * Only a FrameMouseHandler, the type createDragHandler returns, can be reset here.
	 */
	final void resetDragHandler() {
		if (dragging && (mouseHandler instanceof FrameMouseHandler)) {
			((FrameMouseHandler) mouseHandler).reset();
		}
	}

	/**
	 * Lazily creates the single handler that the layout, property, component, focus and internal
	 * frame listener factories all return, so one object receives all those events.
	 */
	final WindowFocusHandler getWindowHandler() {
		if (windowHandler == null) {
			windowHandler = new WindowFocusHandler(this);
		}

		return windowHandler;
	}

	final WindowFocusListener getWindowFocusListener() {
		return getWindowHandler();
	}

	/**
	 * The methods ending in 2 forward a frame operation to the manager chosen by
	 * getDesktopManager2.
	 */
	protected void activateFrame2(JInternalFrame f) {
		getDesktopManager2().activateFrame(f);
	}

	protected void closeFrame2(JInternalFrame f) {
		getDesktopManager2().closeFrame(f);
	}

	protected MouseInputAdapter createDragHandler(JInternalFrame f) {
		return new FrameMouseHandler(this);
	}

	protected ComponentListener createComponentListener() {
		return getWindowHandler();
	}

	protected DesktopManager createDesktopManager() {
		return new DefaultDesktopManager();
	}

	protected JComponent createNorthPane(JInternalFrame w) {
		return null;
	}

	protected MouseInputListener createGlassPaneListener() {
		return new MouseForwarder(this);
	}

	protected void createInternalFrameListener() {
		internalFrameListener = getWindowHandler();
	}

	protected LayoutManager createLayoutManager() {
		return getWindowHandler();
	}

	protected JComponent createTitleBar(JInternalFrame w) {
		// Undecorated frames get no title bar, so the north pane becomes null.
		if (internalFrame.isUndecorated()) {
			return null;
		} else {
			GridBagPanel titlePanel = new TitlePanel(this, 0.5);
			// The bar is visible only if the frame is selected when the bar is built.
			titlePanel.setVisible(internalFrame.isSelected());
			titlePanel.setOpaque(false);

			JButton menuButton = new AutosizedButton(null,
					IconFactory.get(IconKey.MENU), lookupKeys[8]);
			menuButton.setMargin(new Insets(0, 0, 0, 0));
			// Menu button action events go to the frame's handleAction.
			menuButton.addActionListener((ActionEvent e) -> { internalFrame.handleAction(e); });
			
			// Keeps an icon set earlier through setTitleIcon on a previous label, otherwise uses
			// the default drag icon; the drop handler callback ignores its point and calls the
			// frame's startDrag.
			if(internalFrame.isDragEnabled()) {
				Icon dragIcon = null;
				if(iconLabel != null) dragIcon = iconLabel.getIcon();
				if(dragIcon == null) dragIcon = IconFactory.get(IconKey.DRAG_OBJECT);
				iconLabel = new AutosizedIconLabel(dragIcon);
				iconLabel.setToolTipText(lookupKeys[5]);
				titlePanel.add(iconLabel, 768);
				
				new DropHandler3(iconLabel, point -> internalFrame.startDrag());
			}

			String[] strings = lookupKeys;
			DocumentRefreshAction refreshDocumentAction = new DocumentRefreshAction(
					this, strings[4], IconKey.REFRESH, 0, 0, strings[7],
					strings[6]);
			// The title button runs the refresh action; its key mask is copied from the frame here
			// and again by refreshTitleButtons.
			titleButton = new BorderlessButton(this, refreshDocumentAction);
			titleButton.setMargin(new Insets(0, 0, 0, 0));
			titlePanel.add(titleButton, 768);
			ComponentUtil.setKeyMask((Component) titleButton, internalFrame.getKeyMask());

			// Uses the stored title, so a title set before the bar existed is shown.
			titleLabel = new TitleLabel(title);
			titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			titlePanel.add(titleLabel, 778);

			titlePanel.add(menuButton, 512);

			return titlePanel;
		}
	}

	protected PropertyChangeListener createPropertyChangeListener() {
		return getWindowHandler();
	}

	protected JComponent createSouthPane(JInternalFrame c) {
		return null;
	}

	protected JComponent createEastPane(JInternalFrame c) {
		return null;
	}

	protected void deactivateFrame2(JInternalFrame f) {
		getDesktopManager2().deactivateFrame(f);
	}

	protected void deiconifyFrame2(JInternalFrame f) {
		getDesktopManager2().deiconifyFrame(f);
	}

	protected void removePaneListeners(JComponent c) {
		c.removeMouseListener(mouseHandler);
		c.removeMouseMotionListener(mouseHandler);
	}

	/**
	 * Example: a frame not yet inside a desktop pane gets the static DefaultDesktopManager; once
	 * in a pane with a manager, that pane's manager is used.
	 */
	protected DesktopManager getDesktopManager2() {
		if (internalFrame.getDesktopPane() != null
				&& internalFrame.getDesktopPane().getDesktopManager() != null) {
			return internalFrame.getDesktopPane().getDesktopManager();
		} else {
			if (desktopManager == null) {
				desktopManager = createDesktopManager();
			}

			return desktopManager;
		}
	}

	protected void iconifyFrame2(JInternalFrame f) {
		getDesktopManager2().iconifyFrame(f);
	}

	/**
	 * Only the north pane goes through replacePane, which adds it to the frame and attaches drag
	 * listeners; the others are just stored, and the factories shown return null for them.
	 */
	protected void installPanes() {
		setNorthPane(createTitleBar(internalFrame));
		setSouthPane(createSouthPane(internalFrame));
		setEastPane(createNorthPane(internalFrame));
		setWestPane(createEastPane(internalFrame));
	}

	/**
	 * Replaces the frame icon only when it is absent or came from the look and feel, leaving an
	 * icon the application set.
	 */
	protected void installFrameDefaults() {
		Icon frameIcon = internalFrame.getFrameIcon();

		if (frameIcon == null || (frameIcon instanceof UIResource)) {
			internalFrame.setFrameIcon(UIManager.getIcon(lookupKeys[0]));
		}

		Container contentPane = internalFrame.getContentPane();
		if (contentPane != null) {
			Color contentBackground = contentPane.getBackground();
			if (contentBackground instanceof UIResource) {
				// A null background makes the content pane inherit its parent's background instead
				// of the look-and-feel colour.
				contentPane.setBackground(null);
			}
		}

		internalFrame.setLayout(createLayoutManager());
		internalFrame.setBackground(UIManager.getLookAndFeelDefaults().getColor(
				lookupKeys[11]));
		LookAndFeel.installBorder(internalFrame, lookupKeys[9]);
	}

	protected void installListeners() {
		createInternalFrameListener();
		if (internalFrameListener != null) {
			internalFrame.addInternalFrameListener(internalFrameListener);
		}
	}

	/**
	 * The mouse handler is created first because addPaneListeners needs it. The parent listener is
	 * added only when the frame already has a parent at install time.
	 */
	protected void installComponentListeners() {
		mouseHandler = createDragHandler(internalFrame);
		propertyListener = createPropertyChangeListener();
		internalFrame.addPropertyChangeListener(propertyListener);
		if (!internalFrame.isUndecorated()) {
			addPaneListeners(internalFrame);
		}

		glassPaneListener = createGlassPaneListener();
		componentListener = createComponentListener();
		if (internalFrame.getParent() != null) {
			parentBounds = internalFrame.getParent().getBounds();
		}

		if (internalFrame.getParent() != null && !componentListenerAdded) {
			internalFrame.getParent().addComponentListener(componentListener);
			componentListenerAdded = true;
		}
	}

	protected void addPaneListeners(JComponent c) {
		c.addMouseListener(mouseHandler);
		c.addMouseMotionListener(mouseHandler);
	}

	protected final boolean isResizable() {
		return resizable;
	}

	protected void maximizeFrame2(JInternalFrame f) {
		getDesktopManager2().maximizeFrame(f);
	}

	protected void minimizeFrame2(JInternalFrame f) {
		getDesktopManager2().minimizeFrame(f);
	}

	/**
	 * Listeners come off before the old pane is removed, and go on after the new pane is added.
	 */
	protected void replacePane(JComponent comp, JComponent newPane) {
		if (comp != null) {
			removePaneListeners(comp);
			internalFrame.remove(comp);
		}

		if (newPane != null) {
			internalFrame.add(newPane);
			addPaneListeners(newPane);
		}
	}

	protected final void setMovable(boolean b) {
		movable = b;
	}

	protected final void setResizable(boolean b) {
		resizable = b;
	}

	/**
	 * createInputMap returns null, so this clears the UI input map for that condition.
	 */
	protected void installKeyboardActions() {
		SwingUtilities.replaceUIInputMap(internalFrame, 2, getInputMap(2));
	}

	/**
	 * Only setNorthPane takes a component off the frame; the other setters just drop their
	 * reference.
	 */
	protected void clearPanes() {
		setNorthPane((JComponent) null);
		setSouthPane((JComponent) null);
		setEastPane((JComponent) null);
		setWestPane((JComponent) null);
	}

	/**
	 * Only look-and-feel icons are removed; an icon set by the application stays.
	 */
	protected void uninstallFrameDefaults() {
		Icon frameIcon = internalFrame.getFrameIcon();
		if (frameIcon instanceof UIResource) {
			internalFrame.setFrameIcon(null);
		}

		internalFrame.setLayout(null);
		LookAndFeel.uninstallBorder(internalFrame);
	}

	/**
	 * Also clears the UI input and action maps installed for the frame.
	 */
	protected void uninstallListeners() {
		if (internalFrameListener != null) {
			internalFrame.removeInternalFrameListener(internalFrameListener);
		}

		internalFrameListener = null;
		SwingUtilities.replaceUIInputMap(internalFrame, 2, null);
		SwingUtilities.replaceUIActionMap(internalFrame, null);
	}

	/**
	 * The parent listener is removed only if it was added and the frame still has a parent; drag
	 * listeners come off the frame and its glass component only for decorated frames.
	 */
	protected void uninstallComponentListeners() {
		if (internalFrame.getParent() != null && componentListenerAdded) {
			internalFrame.getParent().removeComponentListener(componentListener);
			componentListenerAdded = false;
		}

		componentListener = null;
		if (glassPaneListener != null) {
			internalFrame.getGlassPane().removeMouseListener(glassPaneListener);
			internalFrame.getGlassPane().removeMouseMotionListener(
					glassPaneListener);
			glassPaneListener = null;
		}

		if (!internalFrame.isUndecorated()) {
			removePaneListeners(internalFrame);
			if (internalFrame.getGlassComponent() != null) {
				removePaneListeners(internalFrame.getGlassComponent());
			}
		}

		internalFrame.removePropertyChangeListener(propertyListener);
		propertyListener = null;
		mouseHandler = null;
	}

	/**
	 * Returns null, so getInputMap never yields a map.
	 */
	InputMap createInputMap(int condition) {
		return null;
	}

	InputMap getInputMap(int condition) {
		if (condition == WHEN_ANCESTOR_OF_FOCUSED) {
			return createInputMap(condition);
		} else {
			return null;
		}
	}

	/**
	 * Skipped during a drag or resize so the gesture keeps its cursor; otherwise the default
	 * cursor goes on both the frame and its glass component.
	 */
	void resetCursor() {
		if (!dragging && !resizing) {
			Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			internalFrame.setCursor(cursor);
			if (internalFrame.getGlassComponent() != null) {
				internalFrame.getGlassComponent().setCursor(cursor);
			}
		}
	}

	/**
	 * Re-copies the frame's key mask to the title button after it changes; does nothing without a
	 * title bar.
	 */
	public void refreshTitleButtons() {
		if (titleButton != null) {
			ComponentUtil.setKeyMask((Component) titleButton, internalFrame.getKeyMask());
		}
	}
	/**
	 * Filled once by the static initializer below and indexed by fixed positions throughout the
	 * class.
	 */
	private static final String[] lookupKeys;
	// Decodes the two packed key strings; the first with key 88, the second with key 55.
	static {
		// The first part has a fixed length of 18; after each part, the character at the new
		// offset gives the next part's length, and the part starts one past that character.
		String[] keys = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 18;
		int offset = -1;
		outer:
		while (true)
		{
			int key = 88;
			offset++;
			String part = packed.substring(offset, offset + partLength);
			// -1 means the first packed string is being read; 0 means the second, whose first part
			// length is 26 and key is 55.
			int pass = -1;
			while (true)
			{
				String decoded = decodeString(key, toKeyChars(part));
				switch (pass)
				{
				case 0:
					keys[count++] = decoded;
					if ((offset += partLength) < packedLength) {
						partLength = packed.charAt(offset);
						break;
					}
					lookupKeys = keys;
					break outer;
				default: 
					keys[count++] = decoded;
					if ((offset += partLength) < packedLength) {
						partLength = packed.charAt(offset);
						continue outer;
					}
					packed = "";
					packedLength = packed.length();
					partLength = 26;
					offset = -1;
					break;
				}
				key = 55;
				offset++;
				part = packed.substring(offset, offset + partLength);
				pass = 0;
			}
		}
	}
	/**
	 * A one-character input has its only character XORed with 0x7c first; longer input passes
	 * unchanged. toCharArray returns a new array, which decodeString overwrites in place.
	 */
	private static char[] toKeyChars(String keyText){
    	char[] chars = keyText.toCharArray();
    	if (chars.length < 2){
    		chars[0] = (char) (chars[0] ^ 0x7c);
    	}
    	return chars;
	}
	
	// XOR-decodes the characters with the given key and a repeating 7-value mask.
	private static String decodeString(int key, char[] chars){
		// Example: at index 8 the mask is mask(1) = 0x77, so with key 88 (0x58) the character is
		// XORed with 0x2F.
		for (int index = 0, length = chars.length; index < length; index++){
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
		}
		
		// Interning returns the canonical instance of each resulting string.
		return new String(chars).intern();
	}
	/**
	 * The pattern repeats every 7 indexes, so index 7 uses the same value as index 0.
	 */
	private static int mask(int index){
		switch(index % 7){
		case 0:
			return 0x7f;
		case 1:
			return 0x77;
		case 2:
			return 0x3a;
		case 3:
			return 0x7a;
		case 4:
			return 0x2;
		case 5:
			return 0x53;
		default:
		return 0x7c;
		}
	}
}
