package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The viewer canvas: a desktop on which the viewers of expressions and text notes stand in
 * internal frames. It belongs to one debugger event source, which evaluates the expressions and
 * builds their viewers; its contents are saved to and loaded from XML.
 */
@SuppressWarnings("serial")
public class ActionHost extends JPanel {
    private static final String CANVAS = "canvas";
    private static final String VIEWER = "viewer";
    private static final String NOTE = "note";
    private static final String EXPRESSION = "expression";
    /**
     * Each zoom step multiplies or divides the zoom by this; setZoom keeps it between 0.25 and 8.
     */
    private static final double ZOOM_STEP = 1.25;
    private static final String GRID = "grid";
    /** The largest step of the grid, and the bound of its origin. */
    private static final int GRID_LIMIT = 100;

    /** Commits a pending edit on the canvas. */
    interface Committer {
        void commit();
    }

    /** Moves a frame with the mouse from the point where a drag starts until the button is released. */
    final class MoveHandler extends MouseAdapter {
        /**
         * Null while no frame is being moved.
         */
        private JInternalFrame frame;
        private Point start;
        private Point origin;

        /** Starts moving the newest frame from the given desktop point, offset by dx, dy. */
        void startAt(Point point, int dx, int dy) {
            // With no frames there is nothing to move.
            if (frames.isEmpty()) {
                return;
            }
            frame = frames.get(frames.size() - 1);
            start = new Point(point.x + dx, point.y + dy);
            origin = frame.getLocation();
        }

        /**
         * Moving without a button pressed also moves the frame, so a frame started by startAt
         * follows the mouse before any click.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            move(e);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            move(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Release ends the move and fits the desktop to the frame's new place.
            frame = null;
            refreshState();
        }

        private void move(MouseEvent e) {
            if (frame == null) {
                return;
            }
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), desktop);
            // The frame moves by the mouse's travel since the start. Example: origin (100, 50),
            // start (10, 10), mouse at (30, 25) gives (120, 65).
            Point location = new Point(origin.x + p.x - start.x, origin.y + p.y - start.y);
            if (gridEnabled && grid != null) {
                grid.snapPoint(location, frame.getWidth(), frame.getHeight());
            }
            // Negative coordinates lie outside the desktop's scrollable area, so they are clamped
            // to 0.
            frame.setLocation(Math.max(0, location.x), Math.max(0, location.y));
        }
    }

    /** The desktop holding the frames. */
    final JDesktopPane desktop = new TitledDesktopPane() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The grid is drawn only while snapping is on.
            if (gridEnabled && grid != null) {
                g.setColor(Drawing.getColor(Colors.GRAY));
                grid.drawGrid(g, getWidth(), getHeight());
            }
        }
    };
    /** The component laid out when frames move. */
    final JComponent layoutPane = desktop;
    /** The frames of the canvas, viewers and notes, oldest first. */
    final List<JInternalFrame> frames = new ArrayList<>();
    /** The text notes of the canvas. */
    final List<TextPopup> popups = new ArrayList<>();
    final MoveHandler moveHandler = new MoveHandler();
    /** Whether notes follow the mouse when they are placed. */
    final boolean anchored;
    final DropCallbacks dropCallbacks;
    /** The language of the canvas's expressions. */
    final int sourceKey;

    EventSource current;
    SubtitleFormat subtitleFormat;
    Committer committer;
    boolean suppressRevalidate;
    boolean gridEnabled;
    Grid grid;
    Color highlightColor;
    Color markColor = Drawing.getColor(Colors.HL_RED);
    Color markAltColor = Drawing.getColor(Colors.BG);
    Color textColor = Drawing.getColor(Colors.FG);
    Border labelBorder = BorderFactory.createEmptyBorder(2, 4, 2, 4);
    String selectedText;
    String defaultText;

    private final boolean readOnly;
    private final MessagePanel messagePanel;
    private final FirstStopAdapter stopListener = new FirstStopAdapter(this);
    private ViewerController controller;
    private boolean flagOne;
    private boolean flagTwo;
    /**
     * 100 percent: fully opaque backgrounds.
     */
    private Integer colorChoice = 100;
    private boolean overlay;
    private boolean editable = true;
    private double zoom = 1.0;
    private Font baseFont;
    private Node loadedNode;
    private String displayName;
    private int loadedLimit;
    private boolean loading;
    private JCheckBoxMenuItem snapItem;

    /**
     * @param source the debugger event source that evaluates the canvas's expressions
     * @param embedded whether the canvas is a subviewer inside another viewer
     * @param anchored whether placed notes follow the mouse until clicked
     * @param readOnly whether the user may not change the canvas
     * @param dropCallbacks the handler of drops on the canvas, or null
     * @param sourceKey the language of the expressions
     */
    public ActionHost(EventSource source, boolean embedded, boolean anchored, boolean readOnly,
            DropCallbacks dropCallbacks, int sourceKey) {
        super(new BorderLayout());
        this.anchored = anchored;
        this.readOnly = readOnly;
        this.dropCallbacks = dropCallbacks;
        this.sourceKey = sourceKey;

        desktop.setOpaque(true);
        desktop.addMouseListener(new FrameSelectionListener(this));
        desktop.addMouseListener(moveHandler);
        desktop.addMouseMotionListener(moveHandler);
        DropDelegate drops = new DropDelegate(this);
        // The drop target registers itself on the desktop when it is constructed.
        new DropTarget(desktop, new DropTargetAdapter() {
            @Override
            public void dragEnter(DropTargetDragEvent e) {
                if (dropCallbacks != null) {
                    dropCallbacks.onDragEnter();
                }
            }

            @Override
            public void dragOver(DropTargetDragEvent e) {
                // A drag the delegate does not accept is refused while it is still over the
                // canvas.
                if (!drops.onDragEvent(e)) {
                    e.rejectDrag();
                }
            }

            @Override
            public void drop(DropTargetDropEvent e) {
                // The delegate gets the first chance; otherwise the callbacks reject the drop, or
                // the drop is rejected directly.
                if (drops.onDropEvent(e)) {
                    return;
                }
                if (dropCallbacks != null) {
                    dropCallbacks.rejectDrop(e);
                } else {
                    e.rejectDrop();
                }
            }
        });

        // A read-only canvas gets no context menu.
        if (!readOnly) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem addExpression = new JMenuItem("Add Expression...");
            addExpression.addActionListener(e -> new ExpressionDialog(this, null).show(this));
            menu.add(addExpression);
            JMenuItem addNote = new JMenuItem("Add Note...");
            addNote.addActionListener(e -> {
                // getMousePosition gives null when the mouse is outside the desktop; the note then
                // goes to the next cascade place.
                Point p = desktop.getMousePosition();
                addText(p != null ? p : nextLocation(), "", false);
                // Relies on the new note being the last entry of popups.
                popups.get(popups.size() - 1).showEditor(this);
            });
            menu.add(addNote);
            // the frames snap to the grid while they are moved and resized
            snapItem = new JCheckBoxMenuItem("Snap to Grid");
            snapItem.addActionListener(e -> {
                // Snapping cannot be turned on without a grid; the box is reset to match.
                gridEnabled = snapItem.isSelected() && grid != null;
                snapItem.setSelected(gridEnabled);
                desktop.repaint();
            });
            JMenuItem gridItem = new JMenuItem("Grid...");
            // With no grid set yet, the dialog starts from a default one.
            gridItem.addActionListener(e -> GridDialog.showGridDialog(this, grid != null ? grid : new Grid(0, 10, 0, 10),
                    "Grid", GRID_LIMIT, chosen -> {
                        grid = chosen;
                        // Choosing a grid always turns snapping on.
                        gridEnabled = true;
                        snapItem.setSelected(true);
                        desktop.repaint();
                    }));
            menu.addSeparator();
            menu.add(gridItem);
            menu.add(snapItem);
            desktop.setComponentPopupMenu(menu);
        }

        JScrollPane scrollPane = new JScrollPane(desktop);
        scrollPane.setBorder(embedded ? null : scrollPane.getBorder());
        add(scrollPane, BorderLayout.CENTER);
        // The message panel is made even when embedded, because refreshState writes to its field.
        messagePanel = new MessagePanel(this);
        if (!embedded) {
            add(messagePanel.panel, BorderLayout.SOUTH);
        }
        // Done last, so the state listener is registered only on a fully built canvas.
        setEventSource(source);
    }

    /** A short form of a scope's name for titles. */
    public static String describe(String scopeName) {
        // Example: "main" gives " (main)"; null or empty gives "".
        return scopeName == null || scopeName.isEmpty() ? "" : " (" + scopeName + ")";
    }

    //----------------------------------------------------------------------[ source and viewers ]

    /** Changes the event source the canvas follows; null detaches the canvas. */
    public void setEventSource(EventSource source) {
        EventSource old = current;
        // The stop listener moves from the old source to the new one, so the canvas never listens
        // to two sources.
        if (old != null) {
            old.removeStateListener(stopListener);
        }
        current = source;
        // The callbacks hear only of a real change of source.
        if (dropCallbacks != null && old != source) {
            dropCallbacks.onSelectionChanged(old, source);
        }
        if (source != null) {
            source.addStateListener(stopListener);
        }
    }

    public EventSource getCurrentSource() {
        return current;
    }

    /** Sets the controller of the viewer the canvas shows as a subviewer. */
    public void setController(ViewerController controller) {
        this.controller = controller;
        refresh();
    }

    /**
     * Adds the viewers of an expression to the canvas, evaluated in the given scope by the given
     * source (the canvas's own source when null).
     */
    public void insertExpression(SubtitleFormat format, Object position, Object size, Object anchor,
            String expression, Object indexes, Scope scope, Object viewerName, EventSource source,
            Object state) {
        EventSource target = source != null ? source : current;
        // Without a source or an expression nothing is added.
        if (target == null || expression == null || expression.isEmpty()) {
            return;
        }
        if (format != null) {
            subtitleFormat = format;
        }
        ViewerEntry[] entries = target.openViewers(this, expression, false, null, false, readOnly,
                (viewer, index) -> refresh(), scope, null);
        // One expression may give several viewers; each gets its own frame.
        if (entries == null) {
            return;
        }
        for (ViewerEntry entry : entries) {
            addViewerFrame(expression, entry, scope, target);
        }
        selectedText = expression;
        if (dropCallbacks != null) {
            dropCallbacks.setTitleText(expression);
        }
        refreshState();
    }

    /**
     * Shows a value on the canvas: the saved canvas document when one is given, otherwise the
     * viewers of the expression (or of the node's text) at the given location.
     */
    public void openContent(EventSource source, ValueNode3 node, Value value, Type type, String expression,
            String label, Scope scope, String viewerName, Point location, Document document) {
        if (source != current) {
            setEventSource(source);
        }
        displayName = label != null ? label : expression;
        if (document != null) {
            // A saved document replaces everything; Integer.MAX_VALUE sets no limit on its frames.
            loadNode(document, Integer.MAX_VALUE);
            return;
        }
        // The expression is preferred, then the node's text, then the label.
        String text = expression != null ? expression : node != null ? node.getText() : label;
        int before = frames.size();
        insertExpression(null, location, null, null, text, null, scope, viewerName, source, null);
        if (location != null) {
            for (int i = before; i < frames.size(); i++) {
                // The new frames cascade from the location by 20 pixels each: the second at +20,
                // +20.
                frames.get(i).setLocation(location.x + 20 * (i - before), location.y + 20 * (i - before));
            }
        }
    }

    /** The source the canvas follows. */
    public EventSource getEventSource() {
        return current;
    }

    /** What the canvas was opened for, or null. */
    public String getDisplayName() {
        return displayName;
    }

    /** Detaches the canvas from its source and removes its frames. */
    public void close() {
        // Detaching first stops further events from the source while the frames go.
        setEventSource(null);
        controller = null;
        clear();
    }

    /** The frame of a viewer on the canvas; its commands ask the viewers to evaluate again. */
    final class ViewerFrame extends ManagedInternalFrame {
        /** Reads the frame's expression in the source's context and shows the value in its viewer. */
        ViewerController viewerController;
        /** The dialog of the viewer's index expressions, made when first asked for. */
        IndexExpressionsDialog indexDialog;

        ViewerFrame(String expression) {
            super(ActionHost.this);
            setTitle(expression);
            putClientProperty(EXPRESSION, expression);
            // Set from the current options; setEditable changes them later for all frames.
            setResizable(editable);
            setClosable(!readOnly);
            setIconifiable(editable);
            addInternalFrameListener(new InternalFrameAdapter() {
                @Override
                public void internalFrameClosed(InternalFrameEvent e) {
                    // A closed frame leaves the list and its controller stops following the
                    // source.
                    frames.remove(ViewerFrame.this);
                    if (indexDialog != null) {
                        indexDialog.close();
                    }
                    if (viewerController != null) {
                        viewerController.setSource(null);
                    }
                    refreshState();
                }
            });
        }

        @Override
        public Insets getContentInsets() {
            return getInsets();
        }

        @Override
        public void handleAction(ActionEvent e) {
            refresh();
        }
    }

    private void addViewerFrame(String expression, ViewerEntry entry, Scope scope, EventSource source) {
        ViewerFrame frame = new ViewerFrame(expression);
        ViewerItem item = new ViewerItem(expression, entry);
        JComponent main = entry.source.getMainPanel();
        if (main != null) {
            Panel panel = new Panel(this, main, expression, item, LabelHorzPosition.LEFT);
            if (!readOnly) {
                // the viewer's label offers the index expressions of the viewer
                JPopupMenu menu = new JPopupMenu();
                menu.add("Index Expressions...").addActionListener(e -> {
                    if (frame.indexDialog == null) {
                        frame.indexDialog = new IndexExpressionsDialog(this, frame.viewerController);
                    }
                    frame.indexDialog.show(frame);
                });
                panel.mainComponent.setComponentPopupMenu(menu);
            }
            frame.getContentPane().add(panel, BorderLayout.CENTER);
        }
        JComponent controls = entry.source.getControls();
        if (controls != null) {
            // Controls show only while details are on.
            controls.setVisible(flagTwo);
            frame.getContentPane().add(controls, BorderLayout.NORTH);
        }
        frame.pack();
        frame.setLocation(nextLocation());
        // The frame is on the desktop before its controller is made and given the source's
        // context.
        addFrame(frame);
        frame.viewerController = new ViewerController(source, expression, scope, null, item,
                null, true, readOnly, true, null, null, null, null);
        source.runWithContext(frame.viewerController::setContext);
    }

    /** Adds a frame to the desktop and shows it. */
    void addFrame(JInternalFrame frame) {
        frames.add(frame);
        desktop.add(frame);
        frame.setVisible(true);
    }

    private Point nextLocation() {
        // Frames cascade by 20 pixels and wrap every 10: no frames gives (10, 10), 3 gives (70,
        // 70), 10 gives (10, 10) again.
        int offset = 20 * (frames.size() % 10);
        return new Point(10 + offset, 10 + offset);
    }

    /** Adds a text note at the given point of the desktop. */
    public void addText(Point position, String text, boolean startDragging) {
        new TextPopup(this, position, overlay, text, startDragging);
        refreshState();
    }

    /** Asks the viewers to evaluate their expressions again. */
    public void refresh() {
        if (controller != null) {
            controller.refresh();
        } else if (current != null) {
            current.refresh();
        }
        for (JInternalFrame frame : frames) {
            // Each viewer frame reads its expression again in the current source's context.
            if (current != null && frame instanceof ViewerFrame viewerFrame && viewerFrame.viewerController != null) {
                current.runWithContext(viewerFrame.viewerController::setContext);
            }
        }
        repaint();
    }

    /** Fits the desktop to its frames after they changed; the document counts as modified. */
    public void refreshState() {
        // Loading calls this for every frame; subtitles are reloaded only outside a load.
        if (dropCallbacks != null && !loading) {
            dropCallbacks.reloadSubtitles();
        }
        // The preferred size reaches the farthest frame edge: a frame at (300, 100) of size 200 ×
        // 150 makes it at least 500 × 250, so the scroll pane can reach it.
        Dimension size = new Dimension();
        for (JInternalFrame frame : frames) {
            Rectangle r = frame.getBounds();
            size.width = Math.max(size.width, r.x + r.width);
            size.height = Math.max(size.height, r.y + r.height);
        }
        desktop.setPreferredSize(size);
        if (!suppressRevalidate) {
            layoutPane.revalidate();
        }
        // The message field shows the selected expression, unless none is selected or the check
        // box's second icon is selected; then the default text.
        messagePanel.messageField.setText(selectedText != null && !messagePanel.checkBox.isSecondIconSelected()
                ? selectedText : defaultText);
        repaint();
    }

    //-----------------------------------------------------------------------------[ options ]

    public boolean isFlagOne() {
        return flagOne;
    }

    /** Shows the frames in colour. */
    public void setFlagOne(boolean colors) {
        flagOne = colors;
        applyColors();
    }

    public boolean isFlagTwo() {
        return flagTwo;
    }

    /** Shows the details (controls) of the viewers. */
    public void setFlagTwo(boolean details) {
        flagTwo = details;
        for (JInternalFrame frame : frames) {
            for (Component c : frame.getContentPane().getComponents()) {
                // The controls are the component at NORTH; the cast holds for the default content
                // pane, which uses BorderLayout.
                if (BorderLayout.NORTH.equals(((BorderLayout) frame.getContentPane().getLayout()).getConstraints(c))) {
                    c.setVisible(details);
                }
            }
            frame.revalidate();
        }
    }

    public boolean isShowDetails() {
        return flagTwo;
    }

    /** The opacity of the frames' backgrounds, in percent. */
    public Integer getColorChoice() {
        return colorChoice;
    }

    public void setColorChoice(Integer opacity) {
        // Kept within 0 to 100; the value must not be null, since it is unboxed.
        colorChoice = Math.max(0, Math.min(100, opacity));
        applyColors();
    }

    private void applyColors() {
        Color base = flagOne ? Drawing.getColor(Colors.VIEWER_BG) : Drawing.getColor(Colors.BG);
        // Percent to alpha: 50 gives 127, 100 gives 255.
        Color background = new Color(base.getRed(), base.getGreen(), base.getBlue(), colorChoice * 255 / 100);
        for (JInternalFrame frame : frames) {
            frame.getContentPane().setBackground(background);
        }
        repaint();
    }

    /** Marks the frames with the highlight colour, or removes the mark. */
    public void setHighlight(boolean highlight) {
        highlightColor = highlight ? Drawing.getColor(Colors.HL_BLUE) : null;
        for (JInternalFrame frame : frames) {
            frame.setBorder(highlight ? BorderFactory.createLineBorder(highlightColor, 2) : null);
        }
        repaint();
    }

    /** Lets the canvas be seen through: the desktop paints no background. */
    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
        desktop.setOpaque(!overlay);
        setOpaque(!overlay);
        repaint();
    }

    /** Allows or forbids moving and resizing the frames. */
    public void setEditable(boolean editable) {
        // A read-only canvas is never editable.
        this.editable = editable && !readOnly;
        for (JInternalFrame frame : frames) {
            frame.setResizable(this.editable);
            frame.setIconifiable(this.editable);
        }
    }

    public void zoomIn() {
        setZoom(zoom * ZOOM_STEP);
    }

    public void zoomOut() {
        setZoom(zoom / ZOOM_STEP);
    }

    public void resetZoom() {
        setZoom(1.0);
    }

    private void setZoom(double newZoom) {
        // The font before any zoom is kept, so each zoom is derived from it and steps do not
        // compound rounding.
        if (baseFont == null) {
            baseFont = desktop.getFont();
        }
        // Example: ten zoom-ins from 1.0 would give about 9.3, held at 8.
        zoom = Math.max(0.25, Math.min(8.0, newZoom));
        Font font = baseFont.deriveFont((float) (baseFont.getSize2D() * zoom));
        for (JInternalFrame frame : frames) {
            setFontTree(frame.getContentPane(), font);
            frame.pack();
        }
        refreshState();
    }

    private static void setFontTree(Component c, Font font) {
        c.setFont(font);
        if (c instanceof java.awt.Container container) {
            for (Component child : container.getComponents()) {
                setFontTree(child, font);
            }
        }
    }

    //---------------------------------------------------------------------------------[ XML ]

    /** Writes the canvas into a new root element of the document. */
    public Element buildElement(Document doc) {
        Element root = doc.createElement(CANVAS);
        // A DOM document holds one root element, so the document must not have one already.
        doc.appendChild(root);
        for (JInternalFrame frame : frames) {
            Object expression = frame.getClientProperty(EXPRESSION);
            // Only viewer frames carry an expression; notes are written from popups below.
            if (expression != null) {
                Element e = doc.createElement(VIEWER);
                e.setAttribute(EXPRESSION, expression.toString());
                appendBounds(e, frame.getBounds());
                root.appendChild(e);
            }
        }
        for (TextPopup popup : popups) {
            Element e = doc.createElement(NOTE);
            e.setTextContent(popup.text);
            appendBounds(e, popup.frame.getBounds());
            root.appendChild(e);
        }
        // The grid is saved only while snapping is on.
        if (gridEnabled && grid != null) {
            Element e = doc.createElement(GRID);
            root.appendChild(e);
            grid.saveTo(doc, e);
        }
        return root;
    }

    private static void appendBounds(Element e, Rectangle r) {
        e.setAttribute("x", Integer.toString(r.x));
        e.setAttribute("y", Integer.toString(r.y));
        e.setAttribute("width", Integer.toString(r.width));
        e.setAttribute("height", Integer.toString(r.height));
    }

    /** Replaces the contents of the canvas by those saved in the node, at most limit frames. */
    public void loadNode(Node node, int limit) {
        // Remembered for reload.
        loadedNode = node;
        loadedLimit = limit;
        loading = true;
        try {
            load(node, limit);
        } finally {
            loading = false;
        }
    }

    private void load(Node node, int limit) {
        clear();
        // A document without a grid element leaves snapping off.
        grid = null;
        gridEnabled = false;
        // The node must be a Document or an Element.
        Element root = node instanceof Document doc ? doc.getDocumentElement() : (Element) node;
        if (root == null) {
            return;
        }
        NodeList children = root.getChildNodes();
        int count = 0;
        // The limit counts viewers and notes only; grid and unknown elements do not use it up.
        for (int i = 0; i < children.getLength() && count < limit; i++) {
            if (!(children.item(i) instanceof Element e)) {
                continue;
            }
            if (GRID.equals(e.getTagName())) {
                try {
                    grid = new Grid(e, GRID_LIMIT);
                    gridEnabled = true;
                } catch (ParseFailure ex) {
                    Console.errorLine(ErrorMessages.messageOf(ex));
                }
                continue;
            }
            // A missing or non-numeric coordinate reads as 0.
            Point location = new Point(intAttribute(e, "x"), intAttribute(e, "y"));
            if (VIEWER.equals(e.getTagName())) {
                int before = frames.size();
                insertExpression(null, null, null, null, e.getAttribute(EXPRESSION), null, null, null, null, null);
                // All frames of one saved viewer are placed at the same point.
                for (int f = before; f < frames.size(); f++) {
                    frames.get(f).setLocation(location);
                }
                count++;
            } else if (NOTE.equals(e.getTagName())) {
                addText(location, e.getTextContent(), false);
                count++;
            }
        }
        if (snapItem != null) {
            snapItem.setSelected(gridEnabled);
        }
        refreshState();
    }

    /** Loads the last loaded contents again, dropping the changes. */
    public void reload() {
        if (loadedNode != null) {
            loadNode(loadedNode, loadedLimit);
        }
    }

    private void clear() {
        // dispose fires internalFrameClosed, which removes the frame from frames, so the loop runs
        // over a copy.
        for (JInternalFrame frame : new ArrayList<>(frames)) {
            frame.dispose();
        }
        frames.clear();
        popups.clear();
        // Also removes components of the desktop not listed in frames.
        desktop.removeAll();
        desktop.repaint();
    }

    private static int intAttribute(Element e, String name) {
        try {
            return Integer.parseInt(e.getAttribute(name));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
