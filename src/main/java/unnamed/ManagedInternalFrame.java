package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.InternalFrameUI;

import solsavo.viewer.Anchor;

/**
 * Base internal frame for components placed in an {@code ActionHost}.
 */
public abstract class ManagedInternalFrame
extends JInternalFrame
implements Anchor.AnchorComponent {
	/** Reference to the host */
	final ActionHost host;
	
	/**
	 * Active state, readable by subclasses.
	 */
	protected boolean active;
	private boolean transparent;
	private boolean focused;
	
	private Rectangle savedBounds;
	private MaskedCheckBoxMenuItem transparentToggle;
	private Border defaultBorder;
	private InternalFrameUI ui;
	
	public ManagedInternalFrame(ActionHost host_) {
		host = host_;
		addComponentListener(new MoveResizeAdapter(this, host));
	}
	
	/** Triggers {@code onLayoutChanged()}. */
	protected void updateLayout() {
		onLayoutChanged();
	}
	
	/** Saves the current bounds for {@link #finishMove()} and {@link #getFarCorner()} */
	public void prepareMove() {
		savedBounds = getBounds();
	}
	
	/** Relayouts the parent if the bounds changed since they were saved, clears the saved
	 * bounds and revalidates the layout pane.
	 */
	public void finishMove() {
		if (savedBounds != null && !getBounds().equals(savedBounds)) {
			relayoutParent();
		}
		savedBounds = null;
		host.layoutPane.revalidate();
	}
	
	/**
	 * Does nothing by default.
	 */
	public void onDetach() {
	
	}
	
	/** Returns the insets of this component's content area, used by
	 * {@link #setAnchorBounds(int, int, int, int)}.
	 */
	public abstract Insets getContentInsets();
	
	/** Returns {@code null} by default.
	 */
	public NodeContext getSideComponent() {
		return null;
	}
	
	public Grid getGrid() {
		if ( !host.gridEnabled) {
			return null;
		}
		return host.grid;
	}
	
	/** Returns {@code null} by default: no component besides the title bar moves the frame.
	 */
	public Component getFrameComponent() {
		return null;
	}
	
	/** The default implementation returns {@code null}.
	 */
	public JPanel getFooterPanel() {
		return null;
	}
	
	public java.awt.Point getFarCorner() {
		final Rectangle bounds = getBounds();
		int farX = bounds.x + bounds.width;
		int farY = bounds.y + bounds.height;
		if (savedBounds != null) {
			if (savedBounds.x + savedBounds.width > farX) {
				farX = savedBounds.x + savedBounds.width;
			}
			if (savedBounds.y + savedBounds.height > farY) {
				farY = savedBounds.y + savedBounds.height;
			}
		}
		return new java.awt.Point(farX, farY);
	}
	
	/**
	 * Returns the transparency toggle associated with this panel, creating it on first use.
	 */
	public MaskedCheckBoxMenuItem getTransparentToggle() {
		if (transparentToggle == null) {
			transparentToggle = new MaskedCheckBoxMenuItem(transparentLabel, false);
			transparentToggle.setState(transparent);
			transparentToggle.addActionListener(e -> {
				final boolean flag = ((AbstractButton)e.getSource()).isSelected();
				if (transparent == flag) {
					return;
				}
				setTransparent(flag);
			});
		}
		return transparentToggle;
	}
	
	/**
	 * Called to handle any relevant action commands.
	 */
	public abstract void handleAction(ActionEvent e);
	
	/**
	 * Returns {@code false} by default.
	 */
	public boolean isEdgeResizable() {
		return false;
	}
	
	@Override
	public boolean isOpaque() {
		return isSelected() && !isTransparent();
	}
	
	public boolean isActive() {
		return active;
	}
	
	/**
	 * Returns {@code false} by default.
	 */
	public boolean isCollapsible() {
		return false;
	}
	
	public boolean isTransparent() {
		return transparent;
	}
	
	@Override public void restoreSubcomponentFocus() {
		if (isIcon()) {
			super.restoreSubcomponentFocus();
			return;
		}
		final Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().
			getPermanentFocusOwner();
		if (owner == null || !SwingUtilities.isDescendingFrom(owner, this)) {
			Component target = getMostRecentFocusOwner();
			if (target == null) {
				target = getContentPane();
			}
			target.requestFocusInWindow();
		}
	}
	
	/**
	 * Keeps the content at least 5 pixels from the left and 2 pixels from the top.
	 */
	@Override public void setAnchorBounds(int x, int y, int w, int h)
	{
		final Insets in = getContentInsets();
		setBounds(Math.max(5 - in.left, x), Math.max(2 - in.top, y), w, h);
	}
	
	@Override public void setBorder(Border b) {
		if (defaultBorder == null) {
			defaultBorder = new FocusBorder();
		}
		super.setBorder(defaultBorder);
	}
	
	@Override public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if ( !host.suppressRevalidate) {
			host.layoutPane.revalidate();
		}
	}
	
	/** Does nothing by default.
	 */
	public void onSelected(boolean flag) {
		
	}
	
	/** Does nothing by default; called from {@link #updateLayout()}.
	 */
	public void onLayoutChanged() {
		
	}
	
	/**
	 * Refreshes the state of the host.
	 */
	public void relayoutParent() {
		host.refreshState();
	}
	
	/**
	 * Called to update the active state and repaint if any change is made.
	 */
	public void setActive(boolean flag) {
		if (active == flag) {
			return;
		}
		active = flag;
		repaint();
	}
	
	/**
	 * Marks this frame as focused on the canvas or clears the mark, repainting on change.
	 */
	public void setFocused(boolean flag) {
		if (focused == flag) {
			return;
		}
		focused = flag;
		repaint();
	}
	
	/** Whether the frame is marked as focused on the canvas. */
	public boolean isHighlighted() {
		return focused;
	}
	
	/** Transparent frames are drawn without decorations. */
	public boolean isUndecorated() {
		return transparent;
	}
	
	/** Returns {@code false} by default: the frame's icon starts no drag. */
	public boolean isDragEnabled() {
		return false;
	}
	
	/** Returns {@code null} by default: the frame offers nothing to drag. */
	public PayloadSource startDrag() {
		return null;
	}
	
	/** The modifier keys of the shortcuts of the frame's title buttons. */
	public int getKeyMask() {
		return getToolkit().getMenuShortcutKeyMaskEx();
	}
	
	/** The component that covers the frame while it is dragged. */
	public JComponent getGlassComponent() {
		return (JComponent) getGlassPane();
	}
	
	/** Forgets the bounds saved when a move or resize started. */
	public void clearBounds() {
		savedBounds = null;
	}
	
	/**
	 * Applies transparency.
	 */
	public void setTransparent(boolean flag) {
		if (transparent == flag) {
			return;
		}
		host.refreshState();
		transparent = flag;
		if (transparentToggle != null) {
			transparentToggle.setState(flag);
		}
		repaint();
	}
	
	/**
	 * Sets the title text shown by the frame's UI.
	 */
	public void setLabelText(String text) {
		getCustomUI().setTitle(text);
	}
	
	@Override public void updateUI() {
		if (ui == null) {
			ui = new CustomInternalFrameUI(this);
		}
		setUI(ui);
	}
	
	protected CustomInternalFrameUI getCustomUI() {
		return (CustomInternalFrameUI)ui;
	}
	
	public Color getHighlightColor() {
		return host.highlightColor;
	}
	
	/** 
	 * Does nothing by default.
	 */
	public void onSetup() {
		
	}
	
	/** Returns {@code false} by default.
	 */
	public boolean isLocked() {
		return false;
	}
	
	private static final String transparentLabel
		=decodeString(43, toKeyChars(""));
	
	private static char[] toKeyChars(String encoded) {
		final char[] chars = encoded.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 13;
		}
		return chars;
	}
	
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, len = chars.length; i < len; ++ i) {
			int xor;
			xor = 13;
			switch (i % 7) {
				case 1: xor = 45; break;
				case 2: xor = 115; break;
				case 3: xor = 9; break;
				case 4: xor = 120; break;
				case 5: xor = 100; break;
				case 6: xor = 13; break;
				case 0: default: xor = 100;
				}
			chars[i] ^= key ^ xor;
			}
		return new String(chars).intern();
		}
	}
