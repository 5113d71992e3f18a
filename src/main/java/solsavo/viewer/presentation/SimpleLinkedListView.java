/*
 * Shows a linked list that subclasses walk through getFirst, getNext, getPrevious and getLast.
 * update follows the next links until a null, a node already seen (a cycle) or the shared size
 * limit, and builds one row of node data plus the labels and the nodes they point at. configure
 * then builds the PresentationElement pe and sizes the panel from the node count. paintMainView,
 * the layout methods and selection all rely on that pe, so paintMainView does nothing until
 * configure has run. Keyboard selection moves between the fields, the nodes and the values within
 * a node.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A view of a linked list: its nodes in a row, linked by arrows from each node to the next (and,
 * with back links, to the previous one), the field that points at the first node and, when the
 * structure has one, the field that points at the last. Subclasses say how to walk the list.
 */
public abstract class SimpleLinkedListView extends
        AnimatingLinkedView<PresentationView.Settings, SimpleLinkedListView.LLNodeLoc, SimpleLinkedListView.LLStructData>
{
    /** Flag: the nodes also link back to their previous node. */
    public static final int BACK_LINKS = 0x1;
    /** Flag: the last node links to the first. */
    public static final int LAST_TO_FIRST = 0x4;
    /** Flag: the first node links to the last. */
    public static final int FIRST_TO_LAST = 0x8;

    /**
     * Static, so every instance shares one limit, and changeSizeLimit changes it for all of them;
     * it starts at 100 nodes.
     */
    private static int sizeLimit = 100;

    /** The place of a node: its index in the list. */
    protected record LLNodeLoc(int row, String rowId, Object scopeID, int index)
            implements NodeLocation, Locatable<LLNodeLoc>
    {
        @Override
        public String getLabel()
        {
            // A node has no label of its own; the field names are drawn through
            // LLStructData.labels instead.
            return null;
        }

        @Override
        public Object getScope()
        {
            return scopeID;
        }

        @Override
        public String getEntryDescription()
        {
            // The description is 1-based, so index 0 reads "1".
            return Integer.toString(index + 1);
        }

        @Override
        public boolean isMoved(LLNodeLoc loc)
        {
            // A node counts as moved when it stays in the same row under a new index. For example,
            // a node at index 2 that is at index 1 after an earlier node is removed.
            return row == loc.row && index != loc.index;
        }

        @Override
        public boolean isRepositioned(LLNodeLoc loc)
        {
            // Nodes are never repositioned; a change of place shows only through the index check
            // in isMoved.
            return false;
        }
    }

    /** The nodes of the list (one row) with the labels pointing into it. */
    protected static class LLStructData extends StructureData<NodeData<LLNodeLoc>>
    {
        /**
         * update always adds exactly one row, and nodes() reads row 0.
         */
        List<List<NodeData<LLNodeLoc>>> rows = new ArrayList<>();
        /**
         * The first-node field name, followed by the last-node field name when getLastLabel is not
         * null.
         */
        String[] labels;
        /**
         * Runs parallel to labels: each entry is the node its label points at, or null.
         */
        List<NodeData<LLNodeLoc>> entryPoints = new ArrayList<>();
        /**
         * backLinks[i] is true when node i's previous node is node i-1, so entry 0 is always
         * false.
         */
        boolean[] backLinks = new boolean[0];
        /**
         * Set when the walk reached a node whose unique ID was already seen, that is, a cycle.
         */
        boolean closed;
        /**
         * Set when the walk stopped at the size limit with more nodes still ahead.
         */
        boolean sizeExceeded;

        @Override
        public Iterator<NodeData<LLNodeLoc>> getNodeIterator()
        {
            return new LinkedListIterator(this);
        }

        @Override
        public boolean sizeLimitExceeded()
        {
            return sizeExceeded;
        }

        List<NodeData<LLNodeLoc>> nodes()
        {
            // Gives an empty list when no row has been added.
            return rows.isEmpty() ? List.of() : rows.get(0);
        }
    }

    private final int flags;
    private final int labelFlags;
    /**
     * Built anew by every configure call, and null before the first one.
     */
    private PresentationElement pe;
    /**
     * The last size given to the panel as its preferred size, in component coordinates.
     */
    private Dimension mainSize;

    /**
     * @param flags BACK_LINKS, LAST_TO_FIRST, FIRST_TO_LAST
     * @param labelFlags PresentationElement flags for the node labels
     * @param numValues the number of values shown per node
     */
    public SimpleLinkedListView(ViewerCreateData createData, int flags, int labelFlags, int numValues)
    {
        super(createData, numValues, false, false);
        this.flags = flags;
        this.labelFlags = labelFlags;
    }

    //------------------------------------------------------------------------[ the structure ]

    /** The first node of the list held by the viewed value. */
    public abstract Value getFirst(Value root, DebugContext context) throws ViewerException;

    /** The node after the given one; null or a null value at the end. */
    public abstract Value getNext(Value root, Value node, DebugContext context) throws ViewerException;

    /** The node before the given one, or null when the list has no back links. */
    public abstract Value getPrevious(Value root, Value node, DebugContext context) throws ViewerException;

    /** The last node as the structure records it, or null when it records none. */
    public abstract Value getLast(Value root, DebugContext context) throws ViewerException;

    public abstract Value getNodeValue(Value root, Value node, int offset, DebugContext context)
            throws ViewerException;

    /** The name of the field pointing at the first node. */
    public abstract String getFirstNodeField();

    /** The name of the field pointing at the last node, or null. */
    public abstract String getLastLabel();

    /**
     * update passes the list node as parent and the value at the given offset as node, so by
     * default the text is the value's own string.
     */
    public String getNodeValueText(Value root, Value parent, Value node, int offset, DebugContext context)
            throws ViewerException
    {
        return node.toString(context);
    }

    //---------------------------------------------------------------------------[ viewer ]

    @Override
    public int getPriority(ViewerPriorityData priorityData)
    {
        return 26;
    }

    @Override
    public String getViewName()
    {
        return "Linked List";
    }

    @Override
    protected PresentationView.Settings createGlobalSettings()
    {
        return new PresentationView.Settings();
    }

    @Override
    protected PresentationView.Settings getSettingsCopy(PresentationView.Settings settings)
    {
        return settings.getCopy();
    }

    @Override
    public int getSizeLimit()
    {
        return sizeLimit;
    }

    @Override
    public void changeSizeLimit()
    {
        // Asks for a new limit, using the current limit as the suggested text.
        int limit = getNewSizeLimit(Integer.toString(sizeLimit), sizeLimit * 4, 10);
        // A result of zero or less leaves the limit as it is. A new limit takes effect through a
        // fresh update.
        if (limit > 0)
        {
            sizeLimit = limit;
            getVIData().update();
        }
    }

    @Override
    public Dimension getMainSize()
    {
        // Null until configure has run with full set.
        return mainSize;
    }

    /**
     * Walks the list into a fresh LLStructData, then builds one NodeData per node with its values,
     * texts, colors and null flags. Finally it records the labels and the nodes they point at.
     */
    @Override
    protected LLStructData update(Value root, ViewerUpdateData updateData, DebugContext context)
            throws ViewerException
    {
        LLStructData data = new LLStructData();
        List<NodeData<LLNodeLoc>> row = new ArrayList<>();
        data.rows.add(row);
        // With no context scope, the scope ID is the empty string.
        String scopeID = context.getContextScope() == null ? "" : context.getContextScope().getID();
        int numValues = getNumValuesPerNode();
        // Holds the unique IDs of the nodes visited. A repeated ID marks the list as closed, and
        // the walk stops without adding that node again.
        Set<Long> seen = new HashSet<>();
        List<Value> nodes = new ArrayList<>();
        Value node = getFirst(root, context);
        // The walk stops at a null reference, at a null value, or once sizeLimit nodes are
        // collected.
        while (node != null && !node.isNull(context) && nodes.size() < sizeLimit)
        {
            if (!seen.add(node.getUniqueID()))
            {
                data.closed = true;
                break;
            }
            nodes.add(node);
            node = getNext(root, node, context);
        }
        // This is true only when the limit stopped the walk. With a limit of 100 and a list of 150
        // nodes, node is the 101st and not null, so it is true. With exactly 100 nodes, node is
        // the null end, so it is false.
        data.sizeExceeded = !data.closed && node != null && !node.isNull(context);

        data.backLinks = new boolean[nodes.size()];
        for (int i = 0; i < nodes.size(); i++)
        {
            Value current = nodes.get(i);
            List<Value> values = new ArrayList<>(numValues);
            List<String> texts = new ArrayList<>(numValues);
            List<Color> colors = new ArrayList<>(numValues);
            List<Boolean> nulls = new ArrayList<>(numValues);
            for (int v = 0; v < numValues; v++)
            {
                Value value = getNodeValue(root, current, v, context);
                // A null value gets neither text nor color.
                boolean isNull = value.isNull(context);
                values.add(value);
                nulls.add(isNull);
                texts.add(isNull ? null : getNodeValueText(root, current, value, v, context));
                colors.add(isNull ? null : value.getColor(context));
            }
            boolean lastNode = i == nodes.size() - 1;
            // The forward link counts as null only on the last node of a list that is not closed.
            List<Boolean> nullLinks = new ArrayList<>(List.of(lastNode && !data.closed));
            if ((flags & BACK_LINKS) != 0)
            {
                Value previous = getPrevious(root, current, context);
                // A back arrow is drawn only when getPrevious returns exactly the node walked just
                // before, so node 0 never gets one.
                data.backLinks[i] = i > 0 && previous != null && previous.isSame(nodes.get(i - 1));
                // The back link counts as null when getPrevious returns null or a null value.
                nullLinks.add(previous == null || previous.isNull(context));
            }
            NodeData<LLNodeLoc> nd = new NodeData<>(current, values, texts, colors, nulls, nullLinks,
                    new LLNodeLoc(0, "", scopeID, i));
            row.add(nd);
            // Keyed by the native value, so nodeToNodeData can find the node that getLast returns.
            data.addNode(current.getNativeValue(), nd);
        }

        String lastLabel = getLastLabel();
        data.labels = lastLabel == null ? new String[] { getFirstNodeField() }
                : new String[] { getFirstNodeField(), lastLabel };
        // The first label points at node 0, or at null for an empty list.
        data.entryPoints.add(row.isEmpty() ? null : row.get(0));
        if (lastLabel != null)
        {
            Value last = getLast(root, context);
            // The last label points at the node data of getLast's node, or at null when getLast
            // returns null or a null value.
            data.entryPoints.add(last == null || last.isNull(context) ? null
                    : data.nodeToNodeData(last.getNativeValue()));
        }
        return data;
    }

    @Override
    protected void setCollectionState(LLStructData data, boolean enableCollection)
    {
        // Nothing is done without data.
        if (data == null)
            return;
        for (NodeData<LLNodeLoc> nd : data.nodes())
        {
            if (enableCollection)
                nd.getNode().enableCollection();
            else
                nd.getNode().disableCollection();
        }
    }

    //-----------------------------------------------------------------------------[ layout ]

    @Override
    protected void configure(boolean full, JPanel panel, State state)
    {
        // getGraphics returns null while the panel is not displayable, and configuring then is
        // skipped.
        Graphics g = panel.getGraphics();
        if (g == null)
            return;
        setBaseTransformAndAdjust(g);
        g.setFont(scaleFont(panel.getFont()));
        LLStructData data = state.getCurrentData();
        pe = new PresentationElement();
        // The node gets two link slots when the list has back links and one otherwise. The label
        // flags are merged with the current display settings.
        pe.configure(g, data.labels, (flags & BACK_LINKS) != 0 ? 2 : 1, getNumValuesPerNode(),
                data.getFieldsData(), null, 0, 0,
                labelFlags | (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS : 0)
                        | (showSimple() ? PresentationElement.SIMPLE : 0)
                        | (showEmbedded() ? PresentationElement.EMBEDDED : 0)
                        | (showRound() ? PresentationElement.ROUND : 0),
                getElementChars());
        // The Graphics came from getGraphics, so it is disposed here once pe has its measures.
        g.dispose();
        // A configure that is not full refreshes only pe and leaves the size alone.
        if (!full)
            return;

        // The size covers the longer of the current and previous lists, so nodes from both fit
        // while an animation runs.
        int count = Math.max(data.nodes().size(), state.getPreviousData() == null ? 0
                : state.getPreviousData().nodes().size());
        Rectangle last = elementRect(Math.max(0, count - 1));
        // The width reaches the last element's right edge or the fields' width, whichever is
        // larger, plus a margin. The height gets three margins for a closed list instead of one,
        // leaving room for the wrap link below the row.
        Dimension size = new Dimension(Math.max(last.x + last.width, pe.getFieldsWidth()) + pe.getMargin(),
                last.y + last.height + pe.getMargin() * (data.closed ? 3 : 1));
        drawingToJava(size);
        // The panel is revalidated only when the size has actually changed.
        if (!size.equals(mainSize))
        {
            mainSize = size;
            panel.setPreferredSize(size);
            panel.revalidate();
        }
        panel.repaint();
    }

    /** The drawing area of the element at the given index. */
    private Rectangle elementRect(double index)
    {
        // Each step is the element width plus twice the link gap, rounded up. With width 60 and
        // gap 7.5, the step is 60 + 8 × 2 = 76, and index 2 sits 152 past the first x. A
        // fractional index such as 1.5 gives round(114).
        int step = pe.getElementWidth() + (int) Math.ceil(pe.getLinkGap()) * 2;
        int x = pe.getLabelRightOffset() + pe.getMargin() * 2 + (int) Math.round(index * step);
        // Every element shares one y: below the fields area, plus a margin.
        int y = pe.getFieldsAreaHeight() + pe.getMargin();
        return new Rectangle(x, y, pe.getElementWidth(), pe.getElementHeight());
    }

    @Override
    protected Rectangle getNodeRect(NodeData<? extends LLNodeLoc> nodeData, State state)
    {
        double index = nodeData.getLocation().index();
        LLNodeLoc previous = nodeData.getPreviousLocation();
        // While animating, the index moves between the old and new places. From index 3 to index 1
        // at step 2 of 4, f is 0.5 and the index is 3 + (1 − 3) × 0.5 = 2.
        if (state.getAnimationStep() > 0 && state.getNumAnimationSteps() > 0 && previous != null)
        {
            double f = (double) state.getAnimationStep() / state.getNumAnimationSteps();
            index = previous.index() + (index - previous.index()) * f;
        }
        return elementRect(index);
    }

    @Override
    protected PresentationElement getPe(NodeData<? extends LLNodeLoc> nodeData)
    {
        // All nodes share the one pe.
        return pe;
    }

    @Override
    protected Point2D.Double getLinkTarget(int row, NodeData<? extends LLNodeLoc> nodeData, State state,
            double strokeWidth)
    {
        Rectangle nr = pe.getNodeRect(getNodeRect(nodeData, state));
        // Links end at the left edge of the node box, moved in by the stroke width and centred
        // vertically.
        return new Point2D.Double(nr.x + strokeWidth, nr.getCenterY());
    }

    @Override
    protected Rectangle getLabelBounds(int row, Rectangle2D labelBounds, State state)
    {
        Rectangle first = pe.getNodeRect(elementRect(0));
        int height = (int) Math.ceil(labelBounds.getHeight());
        int width = (int) Math.ceil(labelBounds.getWidth());
        // Labels stack down from the first node's centre. With a height of 12, a margin of 4 and a
        // centre at 50, row 0 starts at y 44 and row 1 at y 60.
        int y = (int) first.getCenterY() - height / 2 + row * (height + pe.getMargin());
        // Labels are right-aligned at the label right offset.
        return new Rectangle(pe.getLabelRightOffset() - width, y, width, height);
    }

    @Override
    protected boolean horizontalRows()
    {
        return true;
    }

    //---------------------------------------------------------------------------[ painting ]

    @Override
    protected void paintMainView(Graphics g, JPanel panel, State state)
    {
        // Nothing is painted before configure has built pe or while there is no state.
        if (pe == null || state == null)
            return;
        Graphics2D g2 = (Graphics2D) g;
        // The transform is restored at the end, because setBaseTransform changes it.
        AffineTransform saved = g2.getTransform();
        setBaseTransform(g2);
        PaintUtil.prepareGraphics(g2);
        g2.setFont(scaleFont(panel.getFont()));
        LLStructData data = state.getCurrentData();

        if (data.getFieldsData() != null && !data.getFieldsData().isEmpty())
            pe.paintFields(g2, data.getFieldsData(), Drawing.getColor(Colors.BG_GREEN),
                    Drawing.getColor(Colors.FG), PresentationElement.NO_SEL, Drawing.getColor(Colors.RED));
        paintNodes(state, g2, Drawing.getColor(Colors.BG_GREEN));

        g2.setColor(Drawing.getColor(Colors.FG));
        List<NodeData<LLNodeLoc>> nodes = data.nodes();
        int edge = pe.getEdge();
        // This draws one forward arrow between each pair of neighbours, so n nodes give n−1
        // arrows.
        for (int i = 0; i + 1 < nodes.size(); i++)
        {
            Rectangle from = getNodeRect(nodes.get(i), state);
            Rectangle to = pe.getNodeRect(getNodeRect(nodes.get(i + 1), state));
            Point2D.Double source = pe.getRightLinkSource(from);
            // The arrow runs level at the source's height and ends on the left edge of the next
            // node box.
            PaintUtil.drawArrow(g2, source.x, source.y, to.x, source.y, edge, pe.getArrowHeadWidth());
            // backLinks[i+1] stands for the link from node i+1 back to node i.
            if (data.backLinks[i + 1])
            {
                Point2D.Double back = pe.getLeftLinkSource(getNodeRect(nodes.get(i + 1), state));
                Rectangle prev = pe.getNodeRect(from);
                PaintUtil.drawArrow(g2, back.x, back.y, prev.getMaxX(), back.y, edge, pe.getArrowHeadWidth());
            }
        }
        // The wrap link is drawn for a closed list, or when the flags ask for it, and only with at
        // least two nodes.
        if (nodes.size() > 1 && (data.closed || (flags & (LAST_TO_FIRST | FIRST_TO_LAST)) != 0))
            paintWrapLink(g2, pe.getNodeRect(getNodeRect(nodes.get(0), state)),
                    pe.getNodeRect(getNodeRect(nodes.get(nodes.size() - 1), state)));

        Rectangle first = elementRect(0);
        // When the size limit cut the list short, "..." marks it.
        paintLabels(state, g2, data.labels, data.entryPoints, data.sizeExceeded ? "..." : null,
                first.y + first.height, pe);
        g2.setTransform(saved);
    }

    /** Draws the link from the last node back to the first, below the row. */
    private void paintWrapLink(Graphics2D g2, Rectangle first, Rectangle last)
    {
        int edge = pe.getEdge();
        // The line runs one margin below the lower bottom edge of the two boxes.
        int below = (int) Math.max(first.getMaxY(), last.getMaxY()) + pe.getMargin();
        // The path goes down from the last node, across to the first node, then up with an
        // arrowhead into it.
        PaintUtil.drawVertLine(g2, last.getCenterX(), last.getMaxY(), below, edge);
        PaintUtil.drawHorzLine(g2, below, first.getCenterX(), last.getCenterX(), edge);
        PaintUtil.drawArrow(g2, first.getCenterX(), below, first.getCenterX(), first.getMaxY(), edge,
                pe.getArrowHeadWidth());
    }

    //---------------------------------------------------------------------------[ selection ]

    @Override
    protected NodeData<LLNodeLoc> nodeLocationToData(LLNodeLoc location, LLStructData data)
    {
        List<NodeData<LLNodeLoc>> nodes = data.nodes();
        // An index outside the current list, such as one from older data, gives null.
        return location.index() >= 0 && location.index() < nodes.size() ? nodes.get(location.index()) : null;
    }

    @Override
    protected SelectionData<LLNodeLoc> getRootSelection(LLStructData data)
    {
        // The root selection is the first node as a container. With no nodes it is the first
        // field, or null when there are no fields either.
        if (!data.nodes().isEmpty())
            return new SelectionData<>(SelectionType.CONTAINER, data.nodes().get(0).getLocation(), 0);
        return getDisplayFields().isEmpty() ? null : new SelectionData<>(SelectionType.FIELD, null, 0);
    }

    @Override
    protected SelectionData<LLNodeLoc> getNextSelection(LLStructData data, SelectionData<LLNodeLoc> current,
            int direction, boolean byRow)
    {
        List<NodeData<LLNodeLoc>> nodes = data.nodes();
        int step = direction > 0 ? 1 : -1;
        // Among fields, a step of ±1 moves between neighbouring fields. Going past the end, or any
        // other direction, leads to the first node when stepping forward, and leaves the selection
        // as it is when stepping back.
        if (current.getType() == SelectionType.FIELD)
        {
            int index = current.getIndex() + step;
            if (Math.abs(direction) == 1 && index >= 0 && index < getDisplayFields().size())
                return new SelectionData<>(SelectionType.FIELD, null, index);
            return nodes.isEmpty() || step < 0 ? current
                    : new SelectionData<>(SelectionType.CONTAINER, nodes.get(0).getLocation(), 0);
        }
        int index = current.getNodeLocation().index();
        // A direction of ±2, or a move by row, changes level. Down goes from a container to its
        // first value; up goes from a value to its container, and from a container to the first
        // field when fields exist. Any other case leaves the selection as it is.
        if (Math.abs(direction) == 2 || byRow)
        {
            if (current.getType() == SelectionType.CONTAINER && step > 0 && getNumValuesPerNode() > 0)
                return new SelectionData<>(SelectionType.VALUE, current.getNodeLocation(), 0);
            if (current.getType() == SelectionType.VALUE && step < 0)
                return new SelectionData<>(SelectionType.CONTAINER, current.getNodeLocation(), 0);
            return step < 0 && !getDisplayFields().isEmpty()
                    ? new SelectionData<>(SelectionType.FIELD, null, 0) : current;
        }
        // A value selection first moves within its node. Moving out of range falls through to the
        // neighbouring node.
        if (current.getType() == SelectionType.VALUE)
        {
            int value = current.getIndex() + step;
            if (value >= 0 && value < getNumValuesPerNode())
                return new SelectionData<>(SelectionType.VALUE, current.getNodeLocation(), value);
        }
        int next = index + step;
        if (next < 0 || next >= nodes.size())
            return current;
        // On the neighbouring node, a value selection restarts at value 0, while a container keeps
        // its index.
        return new SelectionData<>(current.getType(), nodes.get(next).getLocation(),
                current.getType() == SelectionType.VALUE ? 0 : current.getIndex());
    }

    @Override
    protected String getAccessDescription(SelectionData<? extends LLNodeLoc> selection, State state)
    {
        LLStructData data = state.getCurrentData();
        StringBuilder text = new StringBuilder();
        // This starts with the node count, plus a "+" when the limit was hit, for example "100+".
        text.append(data.nodes().size()).append(data.sizeExceeded ? "+" : "");
        if (selection.getType() == SelectionType.FIELD)
            return text.append('\n').append(getFieldDescription(selection.getIndex())).toString();
        if (selection.getNodeLocation() == null)
            return text.toString();
        NodeData<LLNodeLoc> node = nodeLocationToData(selection.getNodeLocation(), data);
        // Next come the 1-based position and the node's texts: all of them for a container, or
        // just the selected one for a value.
        text.append('\n').append(selection.getNodeLocation().getEntryDescription());
        if (node != null)
        {
            int from = selection.getType() == SelectionType.VALUE ? selection.getIndex() : 0;
            int to = selection.getType() == SelectionType.VALUE ? from + 1 : getNumValuesPerNode();
            for (int i = from; i < to; i++)
                text.append('\n').append(node.getText(i));
        }
        return text.toString();
    }
}
