package solsavo.viewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.Viewer;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract base of all viewers. It builds the main panel (which delegates its painting, size and
 * tool tips to the viewer), the outer panel that is handed to the host, and an optional subviewer.
 * <p>
 * An update runs {@link #updateState} on the caller's thread and then {@link #updateGui} and
 * {@link #configure} on the event thread; when the main panel is not displayable yet, the layout
 * update waits until it is added.
 */
public abstract class ViewerRoot extends SelfDrawnComponent implements Viewer
{
    /** Options of a viewer's main panel. */
    public enum CreationFlags
    {
        /** The main panel takes the keyboard focus. */
        FOCUS,
        /** The viewer shows the value selected in it in a subviewer. */
        SUBVIEWER
    }

    /** Whether the outer panel has a fixed border and the focus border is always painted. */
    final boolean fixedBorder;
    /** Whether the fixed border is left off the outer panel. */
    final boolean borderHidden;
    /** Set when an update arrived while the main panel was not displayable. */
    boolean updatePending;
    /** The panel handed to the host: the main panel with its headers. */
    JComponent outerPanel;
    /** Whether the viewer paints no background and no transparency-aware borders. */
    boolean viewerTransparent;

    /**
     * A copy taken in the constructor, so later changes to the caller's set do not reach the
     * viewer.
     */
    private final EnumSet<CreationFlags> flags;
    private ViewerInitData viData;
    private ViewerPanel mainPanel;
    private SubViewer subViewer;
    private Value subViewValue;

    public ViewerRoot(boolean fixedBorder)
    {
        this(fixedBorder, false, EnumSet.noneOf(CreationFlags.class));
    }

    public ViewerRoot(boolean fixedBorder, EnumSet<CreationFlags> flags)
    {
        this(fixedBorder, false, flags);
    }

    public ViewerRoot(boolean fixedBorder, boolean borderHidden, EnumSet<CreationFlags> flags)
    {
        this.fixedBorder = fixedBorder;
        this.borderHidden = borderHidden;
        this.flags = EnumSet.copyOf(flags);
    }

    //------------------------------------------------------------------------------------[ Viewer ]

    @Override
    public void build(ViewerInitData initData, Element viewerElement)
    {
        viData = initData;

        // Created before buildGui, so subclasses add their components to it.
        mainPanel = new ScrollableViewerPanel(this, true);
        mainPanel.setFocusable(flags.contains(CreationFlags.FOCUS));
        buildGui(mainPanel);

        JPanel outer = new JPanel(new BorderLayout());
        outer.setOpaque(false);
        // Headers are asked for after buildGui, so they can rely on the subclass components.
        JComponent rowHeader = getRowHeader();
        JComponent columnHeader = getColumnHeader();
        // Only then is a scroll pane put between the outer panel and the main panel.
        if (rowHeader != null || columnHeader != null)
        {
            JScrollPane scrollPane = new JScrollPane(mainPanel);
            scrollPane.setRowHeaderView(rowHeader);
            scrollPane.setColumnHeaderView(columnHeader);
            // No border and not opaque, so the outer border and the viewer background show
            // through.
            scrollPane.setBorder(null);
            scrollPane.setOpaque(false);
            scrollPane.getViewport().setOpaque(false);
            outer.add(scrollPane, BorderLayout.CENTER);
        }
        else
            outer.add(mainPanel, BorderLayout.CENTER);
        // borderHidden leaves the border off even when fixedBorder is set.
        if (fixedBorder && !borderHidden)
            outer.setBorder(createFixedBorder());
        outerPanel = outer;

        // Without SUBVIEWER no subviewer exists, and setSubViewValue does nothing.
        if (flags.contains(CreationFlags.SUBVIEWER))
            subViewer = SubViewer.createSubViewer(this, initData);

        // The host gets the outer panel with its headers and border, not the main panel.
        initData.setMainPanel(outer, 0);
    }

    @Override
    public void update(ViewerValueData prevValueData, ViewerUpdateData updateData, DebugContext context)
            throws ViewerException
    {
        // Runs on the caller's thread; a ViewerException leaves the GUI update unqueued.
        updateState(prevValueData, updateData, context);
        // The GUI part always runs on the event thread.
        SwingUtilities.invokeLater(this::updateLayout);
    }

    @Override
    public boolean canReanalyze()
    {
        // Only true once build has stored the init data.
        return viData != null;
    }

    @Override
    public void reanalyze()
    {
        if (viData != null)
            viData.update();
    }

    @Override
    public void getInfo(ViewerInfo info)
    {
        info.setShortDescription(getViewName());
    }

    /** The root writes no settings of its own; returns whether anything was written. */
    @Override
    public boolean toXML(Document backingDocument, Element viewerElement)
    {
        return false;
    }

    @Override
    public void destroy()
    {
        // Releases the subviewers and drops the references, so setSubViewValue does nothing
        // afterwards.
        SubViewer.releaseAll(this);
        subViewer = null;
        subViewValue = null;
    }

    //------------------------------------------------------------------------[ for subclasses ]

    /** Computes the new state of the viewer from the value; runs off the event thread. */
    public abstract void updateState(ViewerValueData valueData, ViewerUpdateData updateData,
            DebugContext context) throws ViewerException;

    /** Adds the components of the viewer to its main panel; the base sets the accessible name. */
    public void buildGui(JPanel mainPanel)
    {
        mainPanel.getAccessibleContext().setAccessibleName(getViewName());
    }

    /** Brings the components up to date with the state; the base repaints the main panel. */
    public void updateGui()
    {
        if (mainPanel != null)
            mainPanel.repaint();
    }

    /** Computes sizes from the state once the main panel can be measured; the base revalidates. */
    public void configure()
    {
        if (mainPanel != null)
            mainPanel.revalidate();
    }

    /** The size of the self-drawn main view, or <code>null</code> when its layout decides. */
    public Dimension getMainSize()
    {
        return null;
    }

    /** Paints the self-drawn part of the main panel; the base paints the background only. */
    public void paintMainView(Graphics2D g, JPanel panel)
    {
        // Transparent viewers and panels that are not opaque get no background fill.
        if (!viewerTransparent && panel.isOpaque())
        {
            g.setColor(panel.getBackground());
            g.fillRect(0, 0, panel.getWidth(), panel.getHeight());
        }
    }

    public String getMainToolTipText(MouseEvent event)
    {
        return getMainToolTipText();
    }

    public String getMainToolTipText()
    {
        return viData == null ? null : viData.getName();
    }

    /** Whether the point of the main panel belongs to the viewer. */
    public boolean contains(JComponent panel, int x, int y)
    {
        // Half-open bounds: x equal to the width is outside.
        return x >= 0 && y >= 0 && x < panel.getWidth() && y < panel.getHeight();
    }

    public JComponent getColumnHeader()
    {
        return null;
    }

    public JComponent getRowHeader()
    {
        return null;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        // One block is the full visible extent in the scroll direction.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        int block = getScrollableBlockIncrement(visibleRect, orientation, direction);
        // One unit is a tenth of a block, at least 1: a height of 250 gives 25 and a height of 5
        // gives 1.
        return Math.max(1, block / 10);
    }

    public boolean getScrollableTracksViewportHeight()
    {
        // False keeps the preferred size, so the scroll pane scrolls instead of squeezing the
        // view.
        return false;
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return false;
    }

    public boolean isViewerTransparent()
    {
        return viewerTransparent;
    }

    public ViewerInitData getVIData()
    {
        return viData;
    }

    public JPanel getMainPanel()
    {
        return mainPanel;
    }

    /** A border painted only while the viewer is not transparent. */
    public Border createBorder()
    {
        return createBorder(0);
    }

    /** A border painted only while the viewer is not transparent, with the given padding. */
    public Border createBorder(int padding)
    {
        OnOffBorder border = new TransparencyAwareBorder(this);
        border.setBorder(outline(padding));
        return border;
    }

    /** A border that is always painted. */
    public Border createFixedBorder()
    {
        return createFixedBorder(0);
    }

    /** A border that is always painted, with the given padding. */
    public Border createFixedBorder(int padding)
    {
        OnOffBorder border = new OnOffBorder();
        border.setBorder(outline(padding));
        border.setVisible(true);
        return border;
    }

    private static Border outline(int padding)
    {
        Border line = BorderFactory.createLineBorder(Drawing.getColor(Colors.OUTLINE));
        // A padding of 0 or less gives the bare line.
        return padding <= 0 ? line
                : BorderFactory.createCompoundBorder(line, BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }

    /**
     * Shows the value in the subviewer (created with {@link CreationFlags#SUBVIEWER}); a
     * <code>null</code> value hides the subviewer panel.
     */
    public void setSubViewValue(DebugContext context, Value value, boolean reset)
    {
        // Local copy, so a concurrent destroy cannot clear it between the check and the use.
        SubViewer sub = subViewer;
        if (sub == null)
            return;
        Value last = subViewValue;
        // Both null: the subviewer is already hidden.
        if (value == null && last == null)
            return;
        // The same value is skipped unless reset asks for it to be shown anew.
        if (value != null && last != null && value.isSameNaN(last) && !reset)
            return;
        subViewValue = value;
        String name = viData.getName();
        // A null name is passed as a single space.
        sub.setValue(value, context, "", name == null ? " " : name, reset);
        // The subview panel is added or removed only when the visibility changes, and only on the
        // event thread.
        if ((value == null) != (last == null))
            SwingUtilities.invokeLater(() -> viData.setSubviewPanel(
                    value == null ? null : sub.getComponent(), SubviewerPosition.BOTTOM));
    }

    /** Brings the GUI up to date with the state, or waits until the main panel is displayable. */
    void updateLayout()
    {
        ViewerPanel panel = mainPanel;
        // Nothing can be measured before the panel is displayable.
        if (panel == null || !panel.isDisplayable())
        {
            // Records that an update was skipped.
            updatePending = true;
            return;
        }
        updatePending = false;
        // updateGui runs before configure, so sizes are computed from the updated components.
        updateGui();
        configure();
        panel.revalidate();
        panel.repaint();
    }
}
