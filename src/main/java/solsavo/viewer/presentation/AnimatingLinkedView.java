package solsavo.viewer.presentation;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerUpdateType;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

import unnamed.ComponentUtil;

/**
 * Base of the views that draw a linked structure (lists, hash tables, trees) as nodes and links.
 * An update asks the subclass for the new structure data, links each node to its data of the
 * previous update (so that new and moved nodes can be animated), adds the structure's displayed
 * fields, and keeps the shown nodes from being collected. The keyboard moves a selection through
 * the structure; the selected value is shown in the subviewer.
 *
 * @param <S> the settings type
 * @param <N> the node location type
 * @param <D> the structure data type
 */
public abstract class AnimatingLinkedView<S extends PresentationView.Settings,
        N extends NodeLocation & Locatable<? super N>,
        D extends StructureData<NodeData<N>>> extends PresentationView<S>
{
    /** The number of steps an animated update takes. */
    private static final int ANIMATION_STEPS = 8;
    /** The colour scheme in force at the latest paint. */
    private static int paintColorState;

    /** The structure data shown, with the data it replaced and the animation step. */
    public class State
    {
        /**
         * All fields are final and a State is only ever replaced as a whole, so a reader of the
         * volatile state field sees a consistent set.
         */
        private final D currentData;
        private final D previousData;
        private final int animationStep;
        private final int animationSteps;

        State(D currentData, D previousData, int animationStep, int animationSteps)
        {
            this.currentData = currentData;
            this.previousData = previousData;
            this.animationStep = animationStep;
            this.animationSteps = animationSteps;
        }

        public D getCurrentData()
        {
            return currentData;
        }

        public D getPreviousData()
        {
            return previousData;
        }

        /** The step of the running animation, or 0 when none runs. */
        public int getAnimationStep()
        {
            return animationStep;
        }

        public int getNumAnimationSteps()
        {
            return animationSteps;
        }
    }

    /** The state painted by the drawing panel. */
    State paintState;

    private final int initialFlags;
    /**
     * Written by updateState and read by the GUI side; volatile so the GUI sees the latest
     * snapshot.
     */
    private volatile State state;
    private SelectionData<N> selection;
    private DebugContext lastContext;
    /**
     * Set during an update and read in updateGui; volatile for the same reason as state.
     */
    private volatile String error;
    private volatile String sizeText;
    private JPanel panel;
    /**
     * The colour scheme the layout was last made for; compared with paintColorState in updateGui.
     */
    private int configuredColorState;

    public AnimatingLinkedView(ViewerCreateData createData, int numValuesPerNode,
            boolean tracksViewportWidth, boolean tracksViewportHeight)
    {
        // Delegates with no initial flags set.
        this(createData, numValuesPerNode, 0, tracksViewportWidth, tracksViewportHeight);
    }

    /**
     * @param initialFlags PresentationElement flags the view starts with: VERTICAL, VALUES_ARE_OBJECTS, SIMPLE
     */
    public AnimatingLinkedView(ViewerCreateData createData, int numValuesPerNode, int initialFlags,
            boolean tracksViewportWidth, boolean tracksViewportHeight)
    {
        super(createData, 12, numValuesPerNode, tracksViewportWidth, tracksViewportHeight);
        this.initialFlags = initialFlags;
    }

    //------------------------------------------------------------------------[ for subclasses ]

    /** Reads the structure from its root value. */
    protected abstract D update(Value root, ViewerUpdateData updateData, DebugContext context)
            throws ViewerException;

    /** Lays out the structure; <code>full</code> also sets the panel's size. */
    protected abstract void configure(boolean full, JPanel panel, State state);

    protected abstract void paintMainView(Graphics g, JPanel panel, State state);

    protected abstract Point2D.Double getLinkTarget(int row, NodeData<? extends N> nodeData, State state,
            double strokeWidth);

    protected abstract Rectangle getNodeRect(NodeData<? extends N> nodeData, State state);

    protected abstract PresentationElement getPe(NodeData<? extends N> nodeData);

    protected abstract Rectangle getLabelBounds(int row, Rectangle2D labelBounds, State state);

    protected abstract boolean horizontalRows();

    /** Keeps the nodes of the data from being collected (false) or lets them go (true). */
    protected abstract void setCollectionState(D data, boolean enableCollection);

    protected abstract NodeData<N> nodeLocationToData(N location, D data);

    protected abstract SelectionData<N> getRootSelection(D data);

    protected abstract SelectionData<N> getNextSelection(D data, SelectionData<N> current, int direction,
            boolean byRow);

    protected abstract String getAccessDescription(SelectionData<? extends N> selection, State state);

    public abstract int getSizeLimit();

    /** Asks the user for a new size limit and applies it. */
    public abstract void changeSizeLimit();

    /** The names of the structure's fields shown above the nodes. */
    public List<String> getDisplayFields()
    {
        return Collections.emptyList();
    }

    /** The type of the nodes, to find local variables that point at them; null for none. */
    public String getNodeType() throws ViewerException
    {
        return null;
    }

    /** Whether the view offers the vertical, round and embedded forms. */
    public boolean isVertical()
    {
        return false;
    }

    public boolean isRound()
    {
        return false;
    }

    public boolean isEmbedded()
    {
        return false;
    }

    /** Whether the row labels stand right of the rows. */
    public boolean rightLabels()
    {
        return false;
    }

    @Override
    public boolean showVertical()
    {
        return isVertical() && super.showVertical();
    }

    @Override
    public boolean showRound()
    {
        return isRound() && super.showRound();
    }

    @Override
    public boolean showEmbedded()
    {
        return isEmbedded() && super.showEmbedded();
    }

    /** The fill colour of a node (and of the square of a local variable's link), or null for the default. */
    protected Color getNodeColor(NodeData<? extends N> nodeData)
    {
        return Drawing.getColor(Colors.BG_GREEN);
    }

    /** Where the link of a local variable in the given row starts: right of the row's label. */
    protected Point2D.Double getLVLinkSource(int row, State state)
    {
        Rectangle r = getLabelBounds(row, new Rectangle2D.Double(), state);
        // Null when the row has no label to start from.
        return r == null ? null : new Point2D.Double(r.getMaxX(), r.getCenterY());
    }

    /** Describes the displayed field with the given index. */
    public String getFieldDescription(int index)
    {
        // The state is read once, so a concurrent update cannot swap it between the null check and
        // its use.
        State s = state;
        List<BasicFieldData> fields = s == null ? null : s.getCurrentData().getFieldsData();
        // A missing state, no fields or an index out of range all give an empty description.
        if (fields == null || index < 0 || index >= fields.size())
            return "";
        BasicFieldData field = fields.get(index);
        return field.name() + ": " + field.text();
    }

    /** Whether the local variable is the viewed expression itself. */
    protected boolean matchesLocal(String expression, String localName)
    {
        // Only the expression is trimmed, so a local name with surrounding spaces never matches.
        return expression != null && localName != null && expression.trim().equals(localName);
    }

    /** Asks for a new size limit; returns it, or -1 when cancelled or not above the minimum. */
    protected int getNewSizeLimit(String message, int suggested, int minimum)
    {
        Object answer = JOptionPane.showInputDialog(getMainPanel(), message, getViewName(),
                JOptionPane.QUESTION_MESSAGE, null, null, Integer.toString(suggested));
        // A null answer means the dialog was cancelled.
        if (answer == null)
            return -1;
        try
        {
            int limit = Integer.parseInt(answer.toString().trim());
            // A value equal to the minimum is accepted: with minimum 1, an answer of 1 is kept and
            // 0 gives -1.
            return limit >= minimum ? limit : -1;
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /** The composite for parts that fade in while an animation runs. */
    protected Composite getBlendComposite()
    {
        State s = paintState;
        // Opacity is step divided by steps, so step 2 of 8 gives 0.25. With no animation running,
        // parts are drawn fully opaque; the result is capped at 1.
        float alpha = s == null || s.getAnimationStep() <= 0 || s.getNumAnimationSteps() <= 0 ? 1f
                : Math.min(1f, (float) s.getAnimationStep() / s.getNumAnimationSteps());
        return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
    }

    /** Paints the structure's array field with the element. */
    protected void paintArray(PresentationElement pe, Graphics2D g)
    {
        SelectionData<N> sel = selection;
        // The array counts as selected only for a field selection with a negative index.
        int selected = sel != null && sel.getType() == SelectionType.FIELD && sel.getIndex() < 0
                ? PresentationElement.ARRAY_SEL : PresentationElement.NO_SEL;
        pe.paintArray(g, Drawing.getColor(Colors.VIEWER_VALUE_BG), Drawing.getColor(Colors.VIEWER_BG_UNUSED),
                selected, Drawing.getColor(Colors.RED));
    }

    /** Paints the nodes of the state's data; new nodes fade in while an animation runs. */
    protected void paintNodes(State state, Graphics2D g, Color fieldColor)
    {
        boolean animating = state.getAnimationStep() > 0;
        SelectionData<N> sel = selection;
        Composite saved = g.getComposite();
        int numValues = getNumValuesPerNode();
        for (Iterator<NodeData<N>> it = state.getCurrentData().getNodeIterator(); it.hasNext();)
        {
            NodeData<N> node = it.next();
            Rectangle rect = getNodeRect(node, state);
            PresentationElement pe = getPe(node);
            if (rect == null || pe == null)
                continue;
            Color[] roundColors = new Color[numValues];
            boolean[] marked = new boolean[numValues];
            boolean[] squares = new boolean[numValues];
            Color[] nullOverlays = new Color[numValues];
            String[] texts = new String[numValues];
            Color[] valueColors = new Color[numValues];
            for (int i = 0; i < numValues; i++)
            {
                Color color = node.getColor(i);
                roundColors[i] = color != null ? color : Drawing.getColor(Colors.VIEWER_VALUE_BG);
                marked[i] = node.getChangedValue(i);
                // A square is drawn where the node has no value object at all.
                squares[i] = node.getValue(i) == null;
                // This is separate from the square: a value that exists but is null gets the
                // background overlay.
                nullOverlays[i] = node.isNull(i) ? Drawing.getColor(Colors.VIEWER_BG) : null;
                texts[i] = node.getText(i);
                valueColors[i] = Drawing.getColor(Colors.FG);
            }
            // The array has at least two entries even for nodes with fewer links; entries past
            // getNumLinks stay false.
            boolean[] markedLinks = new boolean[Math.max(2, node.getNumLinks())];
            for (int i = 0; i < node.getNumLinks(); i++)
                markedLinks[i] = !node.linkIsNull(i);
            boolean selected = sel != null && sel.getNodeLocation() != null
                    && sel.getNodeLocation().equals(node.getLocation());
            // The index must be below numValues, or marking it would overrun the arrays.
            if (selected && sel.getType() == SelectionType.VALUE && sel.getIndex() < numValues)
                marked[sel.getIndex()] = true;
            Color nodeColor = getNodeColor(node);
            // Only new nodes fade in, and only while a step runs.
            if (animating && node.getChangeType() == ChangeType.CHANGE_NEW)
                g.setComposite(getBlendComposite());
            pe.paintElement(g, rect, nodeColor != null ? nodeColor : fieldColor, roundColors,
                    Drawing.getColor(Colors.RED), selected && sel.getType() == SelectionType.CONTAINER,
                    marked, squares, nullOverlays, texts, valueColors, markedLinks, null, null,
                    PresentationElement.NO_SEL);
            // The composite is restored after each node so a fade does not carry over to the next
            // node.
            g.setComposite(saved);
        }
    }

    /**
     * Paints the row labels with arrows to the nodes they point at, and the message (if any) at
     * the given height when there are no labels.
     */
    protected void paintLabels(State state, Graphics2D g, String[] labels, List<NodeData<N>> targets,
            String message, int y, PresentationElement pe)
    {
        FontMetrics fm = g.getFontMetrics();
        if (labels != null)
        {
            for (int row = 0; row < labels.length; row++)
            {
                String label = labels[row];
                if (label == null)
                    continue;
                Rectangle r = getLabelBounds(row, fm.getStringBounds(label, g), state);
                // No bounds means the row is not shown, so neither label nor arrow is drawn.
                if (r == null)
                    continue;
                g.setColor(Drawing.getColor(Colors.FG));
                g.drawString(label, r.x, r.y + fm.getAscent());
                // When there are fewer targets than labels, the extra labels get no arrow.
                NodeData<N> target = targets != null && row < targets.size() ? targets.get(row) : null;
                if (target == null)
                    continue;
                Point2D.Double to = getLinkTarget(row, target, state, pe.getEdge());
                // The arrow starts one edge width outside the label, on whichever side faces the
                // nodes.
                double fromX = rightLabels() ? r.x - pe.getEdge() : r.getMaxX() + pe.getEdge();
                PaintUtil.drawArrow(g, fromX, r.getCenterY(), to.x, to.y, pe.getEdge(), pe.getArrowHeadWidth());
            }
        }
        // The message is drawn only when there are no labels at all.
        if (message != null && (labels == null || labels.length == 0))
        {
            g.setColor(Drawing.getColor(Colors.FG));
            g.drawString(message, pe.getMargin(), y + fm.getAscent());
        }
    }

    /**
     * Paints one bucket of a hash table's array: an empty bucket shows a filled square, another
     * an arrow from the square to its first entry.
     */
    protected void paintHashArrayElement(PresentationElement pe, Graphics2D g, Rectangle rect,
            boolean selected, boolean empty, String label, Rectangle square, Rectangle entryRect)
    {
        pe.paintHashArrayElement(g, rect, Drawing.getColor(Colors.VIEWER_VALUE_BG), Drawing.getColor(Colors.RED),
                selected, empty || entryRect == null, label, square, entryRect);
    }

    /** Reports a problem reading the structure; it is shown in the size label. */
    protected void setError(String message)
    {
        error = message;
    }

    /** Notes the colour scheme before a paint, so that a changed scheme is laid out again. */
    static void prepareForPaint()
    {
        // Static, so it is shared by all views; each view compares it with its own
        // configuredColorState.
        paintColorState = Drawing.getColorState();
    }

    //-----------------------------------------------------------------------------[ updating ]

    @Override
    public void build(ViewerInitData initData, Element viewerElement)
    {
        S current = getCurrentSettings();
        S ref = getRefSettings();
        // These are set on both the current and the reference settings, and before super.build
        // runs.
        if ((initialFlags & PresentationElement.VERTICAL) != 0)
            current.showVertical = ref.showVertical = true;
        if ((initialFlags & PresentationElement.SIMPLE) != 0)
            current.showSimple = ref.showSimple = true;
        if ((initialFlags & PresentationElement.VALUES_ARE_OBJECTS) != 0)
            setValuesAreObjects(true);
        super.build(initData, viewerElement);
    }

    @Override
    public void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context)
            throws ViewerException
    {
        lastContext = context;
        State old = state;
        int step = updateData.getAnimationStep();
        // A later animation step only advances the step on the existing data. The structure is not
        // read again, which needs data from a previous update.
        if (step > 0 && old != null && old.getPreviousData() != null)
        {
            state = new State(old.getCurrentData(), old.getPreviousData(), step, updateData.getAnimationSteps());
            return;
        }

        // Cleared before reading so an old message does not outlive a successful update; update
        // may set a new one through setError.
        error = null;
        Value root = valueData.value();
        D data = update(root, updateData, context);
        // Fields are added before linking, and the error of one field does not stop the others.
        addFields(data, root, context);
        D previous = old == null ? null : old.getCurrentData();
        boolean changed = linkPrevious(data, previous);

        // Release comes before pinning: nodes in both data sets are unpinned and then pinned
        // again, so they stay kept. The reverse order would leave shared nodes collectable.
        if (previous != null)
            setCollectionState(previous, true);
        setCollectionState(data, false);

        int steps = 0;
        // Animation runs only for an ANIMATE update that is not a reset, with earlier data and at
        // least one new or moved node.
        if (changed && previous != null && !updateData.isReset()
                && updateData.getUpdateType() == ViewerUpdateType.ANIMATE)
        {
            steps = ANIMATION_STEPS;
            updateData.setAnimationKey(this);
            updateData.setAnimationSteps(steps);
        }
        // A fresh update always starts at step 0.
        state = new State(data, previous, 0, steps);
        // A selection whose node is gone from the new data is dropped.
        if (selection != null && selection.getNodeLocation() != null
                && nodeLocationToData(selection.getNodeLocation(), data) == null)
            selection = null;
        // When the limit is exceeded the size label reads, for a limit of 100, "> 100"; otherwise
        // no size text is shown.
        sizeText = data.sizeLimitExceeded() ? "> " + getSizeLimit() : null;
    }

    /** Adds the values of the displayed fields of the root to the data. */
    private void addFields(D data, Value root, DebugContext context)
    {
        List<String> names = getDisplayFields();
        // With no field names or no root, the data keeps whatever fields update gave it.
        if (names == null || names.isEmpty() || root == null)
            return;
        List<BasicFieldData> fields = new ArrayList<>(names.size());
        List<NodeData<N>> targets = new ArrayList<>(names.size());
        for (String name : names)
        {
            try
            {
                Value value = root.getFieldValue(context, name);
                boolean isNull = value.isNull(context);
                boolean object = value.isObject();
                // Object fields show no text; their content is reached through the target node
                // instead.
                fields.add(new BasicFieldData(name, object ? "" : value.toString(context),
                        object ? PresentationElement.FI_OBJECT : PresentationElement.FI_PRIMITIVE,
                        value, null, isNull));
                // A null field points at no node. A non-null field points at the node whose native
                // value it holds, if that node is shown.
                targets.add(isNull ? null : data.nodeToNodeData(value.getNativeValue()));
            }
            catch (Exception e)
            {
                // A failing field becomes an error entry carrying the exception message. A null
                // target keeps targets aligned index for index with fields.
                fields.add(new BasicFieldData(name, e.getMessage(), PresentationElement.FI_ERROR, null, null, false));
                targets.add(null);
            }
        }
        data.setFieldsData(fields, targets);
    }

    /** Gives each node its data of the previous update; returns whether any node is new or moved. */
    private boolean linkPrevious(D data, D previous)
    {
        boolean changed = false;
        for (Iterator<NodeData<N>> it = data.getNodeIterator(); it.hasNext();)
        {
            NodeData<N> node = it.next();
            // Nodes without a value object are never matched to a previous node.
            NodeData<N> prev = previous == null || node.getNode() == null ? null
                    : previous.nodeToNodeData(node.getNode().getNativeValue());
            // A node counts as changed when setPrevious reports it, or when earlier data exists
            // but the node is not in it. On the first update, nothing counts as changed.
            changed |= node.setPrevious(prev) || (previous != null && prev == null);
        }
        return changed;
    }

    @Override
    public void destroy()
    {
        State s = state;
        // The shown nodes are unpinned before the state is dropped, so they can be collected.
        if (s != null)
            setCollectionState(s.getCurrentData(), true);
        state = null;
        paintState = null;
        super.destroy();
    }

    //-----------------------------------------------------------------------------------[ GUI ]

    @Override
    public JPanel createGui()
    {
        panel = new ViewerPanel(this);
        panel.setOpaque(false);
        return panel;
    }

    @Override
    public void updateGui()
    {
        // The GUI takes one snapshot per update and paints from it, so an update during painting
        // does not change what is drawn.
        paintState = state;
        setSizeLabelText(error != null ? error : sizeText);
        // The layout is redone when the colour scheme changed since the last configure.
        if (configuredColorState != paintColorState)
        {
            configuredColorState = paintColorState;
            configure();
        }
        super.updateGui();
    }

    @Override
    public void configure()
    {
        State s = paintState;
        if (s == null || panel == null)
            return;
        // A full layout, including the panel size, happens only outside animation steps.
        configure(s.getAnimationStep() == 0, panel, s);
    }

    //-----------------------------------------------------------------------------[ selection ]

    @Override
    public void keyMove(int dir, boolean byRow, boolean deselect)
    {
        State s = state;
        if (s == null)
            return;
        D data = s.getCurrentData();
        // Direction 0 either clears the selection or, when there is none, selects the root.
        if (dir == 0)
        {
            if (deselect)
                selection = null;
            else if (selection == null)
                selection = getRootSelection(data);
        }
        else if (selection == null)
        {
            // With nothing selected, a move leaves the view and shifts focus instead.
            ComponentUtil.moveFocus(normalPanel, dir, byRow);
            return;
        }
        else
        {
            SelectionData<N> next = getNextSelection(data, selection, dir, byRow);
            // A null next selection keeps the current one, so a move past the edge does nothing.
            if (next != null)
                selection = next;
        }
        selectionChanged(data);
    }

    private void selectionChanged(D data)
    {
        SelectionData<N> sel = selection;
        Value value = null;
        String label = null;
        if (sel != null && sel.getNodeLocation() != null)
        {
            NodeData<N> node = nodeLocationToData(sel.getNodeLocation(), data);
            if (node != null)
            {
                // A value selection shows the node's value at that index; any other selection
                // shows the node itself.
                value = sel.getType() == SelectionType.VALUE ? node.getValue(sel.getIndex()) : node.getNode();
                label = sel.getNodeLocation().getLabel();
            }
        }
        else if (sel != null && sel.getType() == SelectionType.FIELD)
        {
            List<BasicFieldData> fields = data.getFieldsData();
            if (fields != null && sel.getIndex() >= 0 && sel.getIndex() < fields.size())
            {
                value = fields.get(sel.getIndex()).value();
                label = fields.get(sel.getIndex()).name();
            }
        }
        // When nothing is selected, -1 is passed as the index.
        setSelectionViewValue(sel == null ? -1 : sel.getIndex(), value, lastContext, null, label,
                value != null && value.isObject());
        if (normalPanel instanceof PresentationView<?>.MainRoot root)
            root.focusChanged();
        if (panel != null)
            panel.repaint();
    }

    @Override
    public List<? extends String> getNavInfo()
    {
        State s = state;
        SelectionData<N> sel = selection;
        if (s == null || sel == null)
            return Collections.emptyList();
        // The list always holds exactly one entry, the path to the selection.
        return Collections.singletonList(getAccessDescription(sel, s));
    }
}
