package solsavo.tool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.EnumSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import unnamed.ComponentUtil;
import unnamed.DefaultButtonFocusPolicy;

/** Base dialog of the tools: a JDialog owned by the window of its
 *  invoker, closed by Escape, placed on its owner's screen. The sibling
 *  of {@link SolsaVoFrame}.
 */
public class SolsaVoDialog extends JDialog {

    /** Creation options. */
    public enum Flags {
        /** The dialog blocks its owner. */
        MODAL,
        /** pack() lays the dialog out twice, so that wrapping text gets its final height. */
        DOUBLE_PACK
    }

    /** Where a dialog goes beside another window. */
    public enum Location {
        CENTER,
        RIGHT
    }

    private static final String CLOSE_KEY = "SolsaVoDialog.close";

    private final EnumSet<Flags> flags;

    public SolsaVoDialog(Window owner) {
        this(owner, (String) null, EnumSet.noneOf(Flags.class));
    }

    public SolsaVoDialog(Window owner, EnumSet<Flags> flags) {
        this(owner, (String) null, flags);
    }

    public SolsaVoDialog(Window owner, String title) {
        this(owner, title, EnumSet.noneOf(Flags.class));
    }

    public SolsaVoDialog(Window owner, String title, EnumSet<Flags> flags) {
        // MODAL means application-modal: every window of the application is blocked, not only the
        // owner.
        super(owner, title, flags.contains(Flags.MODAL) ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        // EnumSet.copyOf also takes an empty EnumSet, and later changes to the caller's set do not
        // reach the dialog.
        this.flags = EnumSet.copyOf(flags);
        init();
    }

    private SolsaVoDialog(Window owner, GraphicsConfiguration gc, EnumSet<Flags> flags) {
        super(owner, null, flags.contains(Flags.MODAL) ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS, gc);
        this.flags = EnumSet.copyOf(flags);
        init();
    }

    private void init() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setFocusTraversalPolicy(DefaultButtonFocusPolicy.getInstance());
        // WHEN_IN_FOCUSED_WINDOW lets Escape act whichever child has the focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_KEY);
        getRootPane().getActionMap().put(CLOSE_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                closeByUser();
            }
        });
    }

    /** Escape acts like the window's close button. */
    private void closeByUser() {
        // Escape follows the current close operation, so DO_NOTHING_ON_CLOSE keeps the dialog
        // open.
        switch (getDefaultCloseOperation()) {
            case DISPOSE_ON_CLOSE:
                dispose();
                break;
            case HIDE_ON_CLOSE:
                setVisible(false);
                break;
            default:
                break;
        }
    }

    /** A dialog owned by the window of the given component. */
    public static SolsaVoDialog createDialog(Component owner) {
        return createDialog(owner, EnumSet.noneOf(Flags.class));
    }

    public static SolsaVoDialog createDialog(Component owner, EnumSet<Flags> flags) {
        return new SolsaVoDialog(ComponentUtil.getParentWindow(owner), flags);
    }

    /** A dialog owned by the window of the given component, or, without one, placed on the given screen. */
    public static SolsaVoDialog createDialog(Component owner, GraphicsConfiguration screen, EnumSet<Flags> flags) {
        return new SolsaVoDialog(ComponentUtil.getParentWindow(owner), screen, flags);
    }

    @Override
    public void pack() {
        super.pack();
        // The second pass runs after validate, so text that wraps at the first width reports its
        // final height.
        if (flags.contains(Flags.DOUBLE_PACK)) {
            validate();
            super.pack();
        }
    }

    public void setDialogVisible(boolean visible) {
        setVisible(visible);
    }

    /** Places the dialog centred on, or right beside, the other window, kept on that window's screen. */
    public void setLocationRelativeTo(Component c, Location location) {
        // Swing's own placement is used when there is no showing window, as getLocationOnScreen
        // would throw.
        if (c == null || !c.isShowing()) {
            setLocationRelativeTo(c);
            return;
        }
        setLocationRelativeTo(new Rectangle(c.getLocationOnScreen(), c.getSize()), location);
    }

    /** Centres the dialog on an area of the screen (where a message belongs). */
    public void setLocationRelativeTo(Rectangle area) {
        setLocationRelativeTo(area, Location.CENTER);
    }

    private void setLocationRelativeTo(Rectangle relativeTo, Location location) {
        // The current size is used, so pack before placing.
        Rectangle bounds = getBounds();
        int x, y;
        if (location == Location.CENTER) {
            // An area at 100,100 of 600x400 and a 200x100 dialog give 300,250.
            x = relativeTo.x + (relativeTo.width - bounds.width) / 2;
            y = relativeTo.y + (relativeTo.height - bounds.height) / 2;
        } else {
            // RIGHT puts the left edge on the area's right edge, with the tops aligned.
            x = relativeTo.x + relativeTo.width;
            y = relativeTo.y;
        }
        Rectangle screen = ComponentUtil.getScreenBounds(ComponentUtil.findConfiguration(relativeTo));
        // Keeps the dialog on the area's screen: on a screen 1920 wide, a 400-wide dialog asked at
        // x = 1800 moves to 1520.
        x = Math.max(screen.x, Math.min(x, screen.x + screen.width - bounds.width));
        // Max is applied after min, so a dialog larger than the screen is pinned to its left or
        // top edge.
        y = Math.max(screen.y, Math.min(y, screen.y + screen.height - bounds.height));
        setLocation(x, y);
    }
}
