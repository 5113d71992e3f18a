/*
 * Shows binary trees read through a debugger context as rows of linked node boxes. Row 0 holds the
 * tree of the viewed expression, and each further row holds the tree of a local variable of the
 * node type. update walks each tree once through the abstract getRoot, getLeft, getRight and
 * getNodeValue hooks, building NodeData entries, parent and child links and a left/right bit path
 * per node. computeRowOffsets then places every node with a two-pass tidy-tree layout and stores
 * the horizontal offset in each location. configure turns the offsets into per-row pixel sizes and
 * the panel size, computeNodeRect maps a node to a rectangle (interpolating while animating), and
 * paintMainView draws nodes, labels, links and arrows to shared or dummy nodes.
 */
package solsavo.viewer.presentation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ErrorMessages;
import unnamed.ComponentUtil;
import unnamed.XmlHelper;
import unnamed.ToggleIconButton;
import unnamed.IconKey;
import unnamed.ParseFailure;
import unnamed.IconFactory;

/**
 * Special view for binary trees.
 */
public abstract class SimpleBinaryTreeView
        extends AnimatingLinkedView<SimpleBinaryTreeView.BTVSettings, SimpleBinaryTreeView.BTNodeLoc, SimpleBinaryTreeView.BTStructData> {
    /**
     * Text table filled once in the static initializer and read by index for tooltips, labels, XML
     * keys and accessible descriptions.
     */
    private static final String[] strings;

    /**
     * Static, so one limit is shared by every view of this class; buildNode stops creating nodes
     * once the running count for an update passes it.
     */
    private static int sizeLimit;

    /**
     * Two-entry lists handed to each NodeData as its connection flags; buildNode picks one by
     * which child values are null, and the same four list instances are reused for every node.
     */
    private static final List<Boolean> leafFlags;
    private static final List<Boolean> leftOnlyFlags;
    private static final List<Boolean> rightOnlyFlags;
    private static final List<Boolean> bothChildrenFlags;

    /**
     * Kept from build so that changeSizeLimit and the compact toggle can later call update and
     * stateChanged on it.
     */
    private ViewerInitData initData;
    /**
     * Compared with local variable names in update so the viewed expression is not shown twice.
     */
    private String expression;
    /**
     * Set by the compact toggle; configure recomputes the tree offsets and clears it, but only
     * outside an animation.
     */
    private boolean refreshPending;
    /**
     * Created anew by each successful configure and shared by all nodes through getPe; stays null
     * until then, and paintMainView draws nothing while it is null.
     */
    private PresentationElement presentation;
    /**
     * Size reported by getMainSize; it is the measured content size, which may be narrower than
     * the panel's preferred size.
     */
    private Dimension mainSize;
    /**
     * Number of distinct nodes built for row 0 in the last update, used as the first part of the
     * accessible description.
     */
    private int nodeCount;

    /**
     * Constructor.
     *
     * @param createData view creation data
     * @param numValues number of values to be displayed for each node
     */
    public SimpleBinaryTreeView(ViewerCreateData createData, int numValues) {
        // The third argument is a bit mask for the superclass that includes 2 only when each node
        // shows at most one value; 8 and 0x10 are always set.
        super(createData, numValues, (numValues <= 1 ? 2 : 0) | 8 | 0x10, false, false);
    }

    @Override
    public void build(ViewerInitData initData, Element stateElement) {
        super.build(initData, stateElement);
        // The init data is kept before any later call that needs it, and the accessible name is a
        // fixed prefix from the table followed by the view's name.
        this.initData = initData;
        expression = initData.getExpression();
        AccessibleContext context = getAccessibleMainContext();
        String name = this.initData.getName();
        context.setAccessibleName(strings[6] + name);
    }

    @Override
    public void changeSizeLimit() {
        // Offers the current limit to the user through getNewSizeLimit, passing four times the
        // current limit and 10 as its further arguments. Only a positive answer is applied; it
        // changes the static limit for all views of this class, then the data is read again and
        // the GUI updated.
        int oldLimit = sizeLimit;
        int limit = getNewSizeLimit(strings[3] + oldLimit + "", sizeLimit * 4, 10);
        if (limit > 0) {
            setSizeLimit(limit);
            initData.update();
            updateGui();
        }
    }

    @Override
    protected void configure(boolean noAnimation,
                             JPanel mainPanel,
                             AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state) {
        // Component.getGraphics returns null while the panel is not displayable; configuration is
        // then skipped and presentation keeps its earlier value.
        final Graphics g = mainPanel.getGraphics();
        if (g == null) {
            return;
        }

        setBaseTransformAndAdjust(g);
        g.setFont(scaleFont(mainPanel.getFont()));
        // PresentationElement.configure below provides element size, margin, font height and area
        // sizes, which computeLayout and computeNodeRect read, so it must run before them.
        presentation = new PresentationElement();

        BTStructData data = state.getCurrentData();
        boolean isAnimating = state.getAnimationStep() > 0;
        // Recompute the tree offsets after the compact setting changed, but not during animation.
        if (!isAnimating && refreshPending) {
            computeRowOffsets(data);
            refreshPending = false;
        }
        setValuesAreObjects(data.objectValues);

        String[] labels = data.labels;
        ArrayData arrayData = data.arrayData;
        final List fields = data.getFieldsData();
        // The mask mirrors the current display toggles: vertical 2, reversed 512, object values 8,
        // simple 16, embedded 32, round 64, with 4 always set.
        presentation.configure(
                g,
                labels,
                2,
                getNumValuesPerNode(),
                fields,
                arrayData,
                0,
                0,
                (showVertical() ? 2 : 0) |
                (showReversed() ? 512 : 0) |
                4 |
                (valuesAreObjects() ? 8 : 0) |
                (showSimple() ? 16 : 0) |
                (showEmbedded() ? 32 : 0) |
                (showRound() ? 64 : 0),
                getElementChars());
        // The Graphics came from getGraphics and is released here, after the presentation has
        // measured its fonts.
        g.dispose();

        // Without animation the layout is always rebuilt; during an animation it is built only if
        // missing, so a running animation keeps the sizes it began with.
        if (noAnimation || data.layout == null) {
            computeLayout(data);
        }

        // Sizes, revalidation and repaint happen only in the non-animated pass.
        if (noAnimation) {
            int numLabels = labels != null ? labels.length : 0;
            int yMargin = 0;
            // While animating, a single row with a root label gets one margin of extra height
            // instead of the font height that is added below.
            if (isAnimating && data.rootLabel != null && numLabels == 1) {
                yMargin = presentation.getMargin();
            }

            // The top of the rectangle for a row one past the last is the bottom edge of the last
            // row. While animating, the larger of the old and new row counts is used so rows that
            // are leaving still fit.
            int numRows = data.rootLinks.length;
            if (isAnimating) {
                numRows = Math.max(numRows, state.getPreviousData().rootLinks.length);
            }
            Rectangle r = computeNodeRect(numRows, null, state);

            // Width is the widest row of the current layout, and also of the previous one while
            // animating, plus the label area; fields and the array area can widen it further.
            int w = 0;
            Dimension[] sizes = data.layout.sizes;
            for (Dimension d : sizes) {
                w = Math.max(w, d.width);
            }
            if (isAnimating) {
                sizes = state.getPreviousData().layout.sizes;
                for (Dimension d : sizes) {
                    w = Math.max(w, d.width);
                }
            }
            Dimension mainSize = new Dimension(w + labelAreaWidth(),
                    r.y + yMargin);

            int fieldsWidth = presentation.getFieldsWidth();
            if (fieldsWidth > mainSize.width) {
                mainSize.width = fieldsWidth;
            }
            int arrayWidth = presentation.getArrayAreaWidth();
            if (arrayWidth > mainSize.width) {
                mainSize.width = arrayWidth;
            }

            // realSize is copied before label text can widen the preferred size. It becomes
            // this.mainSize for getMainSize, while mainSize becomes the panel's preferred size.
            Dimension realSize = new Dimension(mainSize);

            // Label room is needed for several rows, or, outside animation, for one row that has a
            // root label. With several rows a fixed sample text is measured, otherwise the root
            // label with a prefix. The +0.999 rounds the width up, e.g. 87.2 becomes 88, and two
            // margins are added around it.
            if (numLabels > 1 ||
                    !isAnimating && data.rootLabel != null && numLabels == 1) {
                String largestLabel;
                if (labels.length > 1) {
                    largestLabel = strings[2];
                } else {
                    String rootLabel = data.rootLabel;
                    largestLabel = strings[10] + rootLabel;
                }
                int labelWidth = (int) (ComponentUtil.textWidth(largestLabel, g.getFontMetrics(), g) + 0.999);
                if (labelWidth + presentation.getMargin() * 2 > mainSize.width) {
                    mainSize.width = labelWidth + presentation.getMargin() * 2;
                }
                // Only a view with at most one row adds a line of height for the root label.
                if (numLabels < 2) {
                    mainSize.height += presentation.getFontHeight();
                    realSize.height += presentation.getFontHeight();
                }
            }
            // Both sizes go from drawing units to component units before they are compared with
            // the panel.
            drawingToJava(mainSize);
            drawingToJava(realSize);

            // The layout is revalidated only when the reported size or the preferred size changed;
            // the panel is repainted in every case.
            boolean changed = !realSize.equals(this.mainSize);
            this.mainSize = new Dimension(realSize);

            if (!mainSize.equals(mainPanel.getPreferredSize())) {
                mainPanel.setPreferredSize(mainSize);
                changed = true;
            }
            if (changed) {
                mainPanel.revalidate();
                mainPanel.validate();
            }

            mainPanel.repaint();
        }
    }

    @Override
    protected BTVSettings createGlobalSettings() {
        return new BTVSettings();
    }

    @Override
    public JPanel createGui() {
        // The button's second icon stands for compact mode; its initial state follows the current
        // setting.
        final ToggleIconButton toggleButton = new ToggleIconButton(
                strings[28],
                strings[13],
                IconFactory.load(IconKey.COMPACT),
                IconFactory.load(IconKey.NONCOMPACT),
                strings[17],
                showCompact());
        // A click that leaves the compact state unchanged does nothing. Otherwise both the current
        // and the per-class settings change, refreshPending makes configure rebuild the offsets
        // that firstWalk computed with the old setting, and listeners are told the state changed.
        toggleButton.addActionListener(e -> {
            BTVSettings currentSettings = getCurrentSettings();
            if (currentSettings.showCompact == toggleButton.isSecondIconSelected()) {
                return;
            }
            currentSettings.showCompact = toggleButton.isSecondIconSelected();
            getPerClassSettings().showCompact = currentSettings.showCompact;
            refreshPending = true;
            configure();
            initData.stateChanged();
        });
        addToolBarButton(toggleButton);

        return super.createGui();
    }

    /**
     * Default hooks: no array area, no dummy node, an expected size of -1 and no node color.
     * Subclasses may override the instance methods.
     */
    protected ArrayData getArrayData(Value root,
                                     final ViewerUpdateData viewerUpdateData,
                                     final DebugContext context) throws ViewerException {
        return null;
    }

    /**
     * A non-null result is linked in row 0 but kept out of the tree layout; computeRowOffsets
     * centers it between the row's extreme offsets on an extra bottom level, and buildNode paints
     * it gray.
     */
    public Value getDummyNode(Value root, DebugContext context) throws ViewerException {
        return null;
    }

    public static int getExpectedSize(Value root, DebugContext context)
            throws ViewerException {
        return -1;
    }

    /**
     * Called once per new node. A null result gives no link at all, while a null or negative value
     * is dropped later by buildNode's isNullOrNegative test.
     */
    public abstract Value getLeft(Value root, Value node, DebugContext context) throws ViewerException;

    @Override
    protected Point2D.Double getLinkTarget(int row, NodeData<? extends BTNodeLoc> nodeData,
            AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state, double strokeWidth) {
        // Same-row targets are entered from the side, at mid-height: the right edge when
        // horizontal and reversed, otherwise the left edge. Targets in other rows are entered at
        // the horizontal center, from the bottom edge when the link comes from a later row and
        // from the top otherwise. The stroke width moves each point just inside the edge.
        Rectangle nodeRect = getNodeRect(nodeData, state);
        Rectangle nr = presentation.getNodeRect(nodeRect);
        int nodeRow = nodeData.getLocation().row;
        if (row == nodeRow) {
            boolean horz = !showVertical() && showReversed();
            return new Point2D.Double(
                    horz
                            ? nr.getMaxX() - strokeWidth
                            : nr.x + strokeWidth,
                    nr.getCenterY());
        } else {
            return new Point2D.Double(
                    nr.getCenterX(),
                    row > nodeRow
                            ? nr.getMaxY() - strokeWidth
                            : nr.y + strokeWidth);
        }
    }

    @Override
    public Dimension getMainSize() {
        return mainSize;
    }

    /**
     * A non-null RGB value becomes the node's background through getNodeColor(NodeData); the dummy
     * node's color is replaced by gray.
     */
    public Integer getNodeColor(Value root, Value node, Value[] values, DebugContext context)
            throws ViewerException {
        return null;
    }

    @Override
    protected Rectangle getNodeRect(NodeData<? extends BTNodeLoc> nodeData,
            AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state) {
        return computeNodeRect(nodeData.getLocation().row, nodeData, state);
    }

    /**
     * Called for each index from 0 to getNumValuesPerNode() - 1 on every new node. The result must
     * not be null, because buildNode calls methods on it directly.
     */
    public abstract Value getNodeValue(Value root, Value nodeObject, int fieldIndex, DebugContext context) throws ViewerException;

    /**
     * Only called for non-null values; by default it is the value's own text in the given context.
     */
    public String getNodeValueText(Value root,
                                   Value node,
                                   Value value,
                                   int fieldIndex,
                                   DebugContext context) throws ViewerException {
        return value.toString(context);
    }

    public Color getNodeValueColor(Value root,
                                   Value node,
                                   Value value,
                                   int fieldIndex,
                                   DebugContext context) throws ViewerException {
        return value.getColor(context);
    }

    @Override
    protected PresentationElement getPe(NodeData<? extends BTNodeLoc> node) {
        // One presentation element serves every node, so all nodes share the same size and flags.
        return presentation;
    }

    @Override
    public int getPriority(ViewerPriorityData data) {
        return 26;
    }

    public abstract Value getRight(Value root, Value node, DebugContext context) throws ViewerException;

    /**
     * Applied to the viewed value to get row 0's first node. The viewed value itself is passed as
     * root to every hook for row 0, while later rows get a null value in that place.
     */
    public abstract Value getRoot(Value object, DebugContext context) throws ViewerException;

    /**
     * Label for row 0; null becomes an empty label in update.
     */
    public String getRootNodeField() {
        return null;
    }

    @Override
    protected BTVSettings getSettingsCopy(BTVSettings settings) {
        return settings.getCopy();
    }

    @Override
    public int getSizeLimit() {
        return sizeLimit;
    }

    @Override
    public String getViewName() {
        return strings[21];
    }

    @Override
    public boolean isEmbedded() {
        return true;
    }

    @Override
    public boolean isRound() {
        return true;
    }

    @Override
    public boolean isVertical() {
        return true;
    }

    // Paints the nodes, row labels and array, then the links between expanded nodes,
    // then the links to the dummy node and to nodes already shown elsewhere.
    @Override
    protected void paintMainView(Graphics g, JPanel mainPanel,
            AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state) {
        // Nothing is drawn before configure has made a presentation, or when update stopped before
        // creating rootLinks because a local's value could not be read.
        if (presentation == null) {
            return;
        }
        if (state == null) {
            return;
        }

        var data = state.getCurrentData();
        if (data.rootLinks == null) {
            return;
        }
        boolean isAnimating = state.getAnimationStep() > 0;

        Graphics2D g2 = (Graphics2D) g;
        // The incoming transform is restored at the end, so painting outside this view is not
        // shifted by the base transform.
        AffineTransform oldTransform = g2.getTransform();
        setBaseTransform(g2);

        PaintUtil.prepareGraphics(g2);
        g2.setStroke(new BasicStroke(presentation.getEdge()));

        g2.setFont(scaleFont(mainPanel.getFont()));
        // Nodes are painted first, so links and arrows are drawn on top of them.
        paintNodes(state, g2, Drawing.getColor(Colors.BG_GREEN));

        // Labels are placed relative to the top of row 1 in the static layout, even during an
        // animation.
        Rectangle r = computeNodeRect(1, null, state, true);
        paintLabels(state, g2, data.labels, data.valueNodes, data.rootLabel, r.y, presentation);

        if (data.arrayData != null) {
            paintArray(presentation, g2);
        }

        g2.setColor(Drawing.getColor(Colors.FG));
        // With outlines off, straight-link arrowheads stop one stroke width inside the child's
        // edge; otherwise they stop at the edge.
        int edge = Drawing.getNoOutline() ? presentation.getEdge() : 0;
        for (var iter = data.getNodeIterator(); iter.hasNext(); ) {
            NodeData<BTNodeLoc> parentData = iter.next();
            // While animating, nodes without a previous location are new, and no links are drawn
            // from them in this pass.
            if (isAnimating && parentData.getPreviousLocation() == null) {
                continue;
            }
            BTNodeLoc parentLoc = parentData.getLocation();
            // nodeOf yields null for links that are not expanded, so this pass draws only tree
            // edges. Arrows to shared or dummy targets are drawn in the second loop.
            NodeData<BTNodeLoc> leftChild = nodeOf(parentLoc.ni.leftLink);
            NodeData<BTNodeLoc> rightChild = nodeOf(parentLoc.ni.rightLink);
            Rectangle parentRect = computeNodeRect(parentLoc.row, parentData, state);
            r = presentation.getNodeRect(parentRect);

            if (leftChild != null && leftChild != data.dummyNode) {
                BTNodeLoc childLoc = leftChild.getLocation();
                if (!isAnimating || leftChild.getPreviousLocation() != null) {
                    Point2D.Double p = presentation.getLeftLinkSource(parentRect);
                    Rectangle rc = presentation.getNodeRect(computeNodeRect(childLoc.row, leftChild, state));
                    if (showRound()) {
                        drawRoundLink(g2, p, rc, presentation.getEdge());
                    } else {
                        // epsilon is 0.5 for odd stroke widths and 0 for even ones, moving line
                        // centers onto half pixels so the segments join. For example, edge 3 gives
                        // epsilon 0.5 and half 1.5.
                        double epsilon = presentation.getEdge() % 2;
                        epsilon /= 2.0;
                        double half = presentation.getEdge() / 2.0;

                        // Vertical layout uses a line from the source to the middle height between
                        // parent and child, a horizontal line to the child's center, then an arrow
                        // to the child's top edge (bottom when reversed). Horizontal layout swaps
                        // the axes. For example, parent center y 40, child center y 120 and edge 2
                        // give my = ceil((40 + 120 - 2) / 2) = 79.
                        if (showVertical()) {
                            double my = Math.ceil((r.getCenterY() + rc.getCenterY() - presentation.getEdge()) / 2.0) - epsilon; // line middle
                            PaintUtil.drawVertLine(g2, p.x, p.y, my + half, presentation.getEdge());
                            // Left links round the child's center up and right links round it
                            // down, so the two sides stay apart by up to a pixel.
                            double mx = Math.ceil(rc.getCenterX()) + epsilon;
                            PaintUtil.drawHorzLine(g2, my, mx - half, p.x + half, presentation.getEdge());
                            PaintUtil.drawVertArrow(g2, mx, my - half, showReversed() ? rc.getMaxY() - edge : rc.y + edge, presentation.getEdge(), presentation.getArrowHeadWidth());
                        } else {
                            double mx = Math.ceil((r.getCenterX() + rc.getCenterX() - presentation.getEdge()) / 2.0) - epsilon;
                            PaintUtil.drawHorzLine(g2, p.y, p.x, mx + half, presentation.getEdge());
                            double my = Math.ceil(rc.getCenterY()) + epsilon;
                            PaintUtil.drawVertLine(g2, mx, p.y - half, my + half, presentation.getEdge());
                            PaintUtil.drawHorzArrow(g2, my, mx - half, showReversed() ? rc.getMaxX() - edge : rc.x + edge, presentation.getEdge(), presentation.getArrowHeadWidth());
                        }
                    }
                }
            }

            // The right child follows the same steps. The horizontal segment runs from the source
            // toward the child, the reverse of the left case.
            if (rightChild == null || rightChild == data.dummyNode) {
                continue;
            }

            BTNodeLoc childLoc = rightChild.getLocation();
            if (isAnimating && rightChild.getPreviousLocation() == null) {
                continue;
            }

            Point2D.Double p = presentation.getRightLinkSource(parentRect);
            Rectangle rc = presentation.getNodeRect(computeNodeRect(childLoc.row, rightChild, state));
            if (showRound()) {
                drawRoundLink(g2, p, rc, presentation.getEdge());
            } else {
                double epsilon = presentation.getEdge() % 2;
                epsilon /= 2.0;
                double half = presentation.getEdge() / 2.0;

                if (showVertical()) {
                    double my = Math.ceil((r.getCenterY() + rc.getCenterY() - presentation.getEdge()) / 2.0) - epsilon; // line middle
                    PaintUtil.drawVertLine(g2, p.x, p.y, my + half, presentation.getEdge());
                    double mx = Math.floor(rc.getCenterX()) - epsilon;
                    PaintUtil.drawHorzLine(g2, my, p.x - half, mx + half, presentation.getEdge());
                    PaintUtil.drawVertArrow(g2, mx, my - half, showReversed() ? rc.getMaxY() - edge : rc.y + edge, presentation.getEdge(), presentation.getArrowHeadWidth());
                } else {
                    double mx = Math.ceil((r.getCenterX() + rc.getCenterX() - presentation.getEdge()) / 2.0) - epsilon;
                    PaintUtil.drawHorzLine(g2, p.y, p.x, mx + half, presentation.getEdge());
                    double my = Math.floor(rc.getCenterY()) + epsilon;
                    PaintUtil.drawVertLine(g2, mx, my - half, p.y + half, presentation.getEdge());
                    PaintUtil.drawHorzArrow(g2, my, mx - half, showReversed() ? rc.getMaxX() - edge : rc.x + edge, presentation.getEdge(), presentation.getArrowHeadWidth());
                }
            }
        }

        // Links to the dummy node and to nodes that are not expanded at this link:
        {
            Composite oldComposite = g2.getComposite();
            // Arrows in green or orange-red are drawn with the blend composite; a link from a node
            // to itself uses the original composite.
            Composite noneComposite = getBlendComposite();

            for (var iter = data.getNodeIterator(); iter.hasNext(); ) {
                NodeData<BTNodeLoc> nodeData = iter.next();
                if (isAnimating && nodeData.getPreviousLocation() == null) {
                    continue;
                }
                BTNodeLoc nodeLoc = nodeData.getLocation();
                Rectangle nodeRect = computeNodeRect(nodeLoc.row, nodeData, state);

                NodeEntry l = nodeLoc.ni.leftLink;
                if (l != null) {
                    NodeData<BTNodeLoc> leftChild = l.node;
                    // Only links to the dummy node or to nodes already built elsewhere are drawn
                    // here; expanded tree edges were drawn above.
                    if ((leftChild == data.dummyNode || !l.expanded) &&
                            !(isAnimating && leftChild.getPreviousLocation() == null)) {
                        BTNodeLoc leftLoc = leftChild.getLocation();
                        // A target on the same row that is not the dummy node is orange-red. A
                        // node linking to itself keeps the normal foreground. Anything else,
                        // including the dummy and nodes on other rows, is green.
                        if (leftLoc.row == nodeLoc.row && !leftLoc.ni.current) {
                            g2.setComposite(noneComposite);
                            g2.setColor(Drawing.getColor(Colors.BG_ORANGE_RED));
                        } else if (leftChild == nodeData) {
                            g2.setComposite(oldComposite);
                            g2.setColor(Drawing.getColor(Colors.FG));
                        } else {
                            g2.setComposite(noneComposite);
                            g2.setColor(Drawing.getColor(Colors.BG_GREEN));
                        }
                        drawArrowToNode(g2, presentation.getLeftLinkSource(nodeRect),
                                leftChild, state);
                    }
                }

                // The right link uses the same rules as the left one.
                l = nodeLoc.ni.rightLink;
                if (l != null) {
                    NodeData<BTNodeLoc> rightChild = l.node;
                    if ((rightChild == data.dummyNode || !l.expanded) &&
                            !(isAnimating && rightChild.getPreviousLocation() == null)) {
                        BTNodeLoc rightLoc = rightChild.getLocation();
                        if (rightLoc.row == nodeLoc.row && !rightLoc.ni.current) {
                            g2.setComposite(noneComposite);
                            g2.setColor(Drawing.getColor(Colors.BG_ORANGE_RED));
                        } else if (rightChild == nodeData) {
                            g2.setComposite(oldComposite);
                            g2.setColor(Drawing.getColor(Colors.FG));
                        } else {
                            g2.setComposite(noneComposite);
                            g2.setColor(Drawing.getColor(Colors.BG_GREEN));
                        }
                        drawArrowToNode(g2, presentation.getRightLinkSource(nodeRect),
                                rightChild, state);
                    }
                }
            }
            // The original composite is restored once for the whole loop, since each branch may
            // leave the blend composite set.
            g2.setComposite(oldComposite);
        }

        g2.setTransform(oldTransform);
    }

    @Override
    public boolean rightLabels() {
        // Labels move to the right side only in the horizontal reversed layout, where nodes grow
        // leftward from the right edge.
        return showReversed() && !showVertical();
    }

    @Override
    protected void setCollectionState(final BTStructData data, final boolean enableCollection) {
        // Only each row's first node is changed, and only when the row's root link is expanded;
        // null data or missing rows make this a no-op.
        if (data == null) {
            return;
        }
        NodeEntry[] rootLinks = data.rootLinks;
        if (rootLinks == null) {
            return;
        }
        for (NodeEntry ll : rootLinks) {
            if (ll == null || !ll.expanded) {
                continue;
            }
            Value node = ll.node.getNode();
            if (enableCollection) {
                node.enableCollection();
            } else {
                node.disableCollection();
            }
        }
    }

    public boolean showCompact() {
        return getCurrentSettings().showCompact;
    }

    @Override
    public boolean toXML(Document document, Element stateElement) {
        // The compact flag is written only when it differs from the reference settings, and
        // writing it makes the result true, like the other settings saved by the superclass.
        boolean saveAllSettings = super.toXML(document, stateElement);
        BTVSettings currentSettings = getCurrentSettings();
        BTVSettings refSettings = getRefSettings();
        if (currentSettings.showCompact != refSettings.showCompact) {
            XmlHelper.appendBoolean(document, stateElement, strings[9], currentSettings.showCompact);
            saveAllSettings = true;
        }
        return saveAllSettings;
    }

    @Override
    protected BTStructData update(
            Value root,
            final ViewerUpdateData viewerUpdateData,
            final DebugContext context) throws ViewerException {
        // Reset so the count used in the accessible description comes only from this update.
        nodeCount = 0;

        var structData = new BTStructData();
        structData.rowNodes = new ArrayList<>();

        // Each collected local becomes an extra row. A local qualifies when its value is of the
        // node type, or when the value is null and its declared type is of that type. It is
        // skipped only when its name matches the viewed expression and its value equals root.
        List<LocalVariable> localVariables = new ArrayList<>();
        String type = getNodeType();
        if (type != null) {
            LocalVariable[] locals = null;
            try {
                locals = context.getLocalVariables();
            } catch (LocalsNotAvailableException e) {
                // A context error leaves rootLabel unset. Any other failure shows its message as
                // the root label, and the view continues with row 0 only.
                if (!e.isContextError()) {
                    structData.rootLabel = ErrorMessages.messageOf(e);
                }
            }
            if (locals != null) {
                for (LocalVariable v : locals) {
                    Value nodeValue = context.getValue(v);
                    if (nodeValue == null) {
                        continue;
                    }
                    if (nodeValue.isNull(context)) {
                        solsavo.viewer.jgrdi.Type t = v.getType(context);
                        if (t != null && t.isInstanceOf(context, type)
                                && (!matchesLocal(expression, v.getName()) || !root.equals(nodeValue))) {
                            localVariables.add(v);
                        }
                    } else if (nodeValue.isInstanceOf(context, type)
                            && (!matchesLocal(expression, v.getName()) || !root.equals(nodeValue))) {
                        localVariables.add(v);
                    }
                }
            }
        }

        Value[] nodes = new Value[localVariables.size() + 1];
        nodes[0] = getRoot(root, context);

        for (int i = 0; i < localVariables.size(); ++i) {
            nodes[i + 1] = context.getValue(localVariables.get(i));
            // If a local's value cannot be read, the result has rowNodes but no rootLinks, and
            // paintMainView draws nothing for it.
            if (nodes[i + 1] == null) {
                return structData;
            }
        }

        /*
         * Build one tree per row.
         */
        int nodeRows = nodes.length;
        structData.rootLinks = new NodeEntry[nodeRows];
        structData.spans = new double[nodeRows];
        structData.minOffsets = new double[nodeRows];
        structData.maxOffsets = new double[nodeRows];
        structData.depths = new int[nodeRows];
        structData.labels = new String[nodeRows];
        // Row 0 is labelled by getRootNodeField, or left empty; every other row is labelled with
        // its local's name.
        for (int i = 0; i < nodeRows; ++i) {
            if (i == 0) {
                String label = getRootNodeField();
                structData.labels[i] = label != null ? label : "";
            } else {
                String label = localVariables.get(i - 1).getName();
                structData.labels[i] = label;
            }
        }

        // On return, 'depths' has the number of nodes at each row.
        int[] depths = new int[nodes.length];

        // objectCount and primitiveCount total the value kinds over all rows. nodeCount is a
        // one-element array, so the recursive buildNode calls share one counter across rows, which
        // makes sizeLimit a total rather than a per-row limit.
        int objectCount = 0;
        int primitiveCount = 0;
        String scopeID = context.getContextScope().getID();
        Value dummyNode = getDummyNode(root, context);
        int[] nodeCount = new int[1];
        for (int i = 0; i < nodeRows; ++i) {
            structData.rowNodes.add(new ArrayList<>());

            LayoutMetrics metrics = new LayoutMetrics();
            // Row 0 has an empty ID, which getAccessDescription tests for. Other rows use the
            // local's name plus a suffix from the table when the local is a method argument.
            String rowID = i == 0 ? "" : structData.labels[i] + (localVariables.get(i - 1).isArgument() ? strings[1] : "");
            // Row 0 passes the viewed value as root and gets the dummy node. Other rows pass a
            // null value and no dummy, so the dummy is only recognised in row 0.
            structData.rootLinks[i] =
                    buildNode(
                            null,
                            i == 0 ? root : context.createNullValue(),
                            nodes[i],
                            i, rowID, scopeID,
                            0,
                            0,
                            depths,
                            context,
                            metrics,
                            structData,
                            nodeCount,
                            i == 0 ? dummyNode : null,
                            new BitSet());
            // In buildNode, metrics.width counts object values and metrics.height counts primitive
            // values.
            objectCount += metrics.width;
            primitiveCount += metrics.height;

            if (i == 0) {
                // Number of nodes in the tree of the first row.
                this.nodeCount = nodeCount[0];
            }
        }

        if (dummyNode != null) {
            // The dummy's NodeData is looked up by native value after every row is built, because
            // computeRowOffsets needs it to leave the dummy out of the layout.
            structData.dummyNode = structData.nodeToNodeData(dummyNode.getNativeValue());
        }

        structData.arrayData = getArrayData(root, viewerUpdateData, context);

        computeRowOffsets(structData);

        // valueNodes holds the NodeData of each row's first node, looked up by native value, in
        // row order.
        List<NodeData<BTNodeLoc>> valueNodes = new ArrayList<>(nodes.length);
        for (Value n : nodes) {
            valueNodes.add(structData.nodeToNodeData(n.getNativeValue()));
        }
        structData.valueNodes = valueNodes;

        // objectValues changes only when some value was counted, so an empty view keeps it false.
        // Mixing object and primitive values ends the update with a ViewerException.
        if (objectCount > 0 || primitiveCount > 0) {
            structData.objectValues = objectCount > 0;
        }
        if (primitiveCount > 0 && objectCount > 0) {
            throw new ViewerException(strings[19], null);
        }

        return structData;
    }

    private void computeTransitionLayout(BTStructData newData, BTStructData oldData) {
        // Rows are matched by index and each transition row takes the larger width and height of
        // the two layouts. For example, new heights [80, 40] and old heights [60] give heights
        // [80, 40] and offsets [0, 80, 120]. offsets has one extra entry so the bottom of the last
        // row can be looked up.
        if (oldData.layout == null) {
            computeLayout(oldData);
        }

        LayoutCache transition = new LayoutCache();
        newData.transitionLayout = transition;

        LayoutCache currentLayout = newData.layout;
        LayoutCache previousLayout = oldData.layout;

        int size = Math.max(currentLayout.sizes.length,
                previousLayout.sizes.length);
        transition.sizes = new Dimension[size];
        transition.offsets = new int[size + 1];
        transition.offsets[0] = 0;
        for (int i = 0; i < size; ++i) {
            int h = 0;
            int w = 0;
            if (i < currentLayout.sizes.length) {
                h = Math.max(h, currentLayout.sizes[i].height);
                w = Math.max(w, currentLayout.sizes[i].width);
            }
            if (i < previousLayout.sizes.length) {
                h = Math.max(h, previousLayout.sizes[i].height);
                w = Math.max(w, previousLayout.sizes[i].width);
            }
            transition.sizes[i] = new Dimension(w, h);
            transition.offsets[i + 1] = transition.offsets[i] + transition.sizes[i].height;
        }
        transition.rowCount = Math.max(currentLayout.rowCount, previousLayout.rowCount);
        transition.columnCount = Math.max(currentLayout.columnCount, previousLayout.columnCount);
    }

    private void computeLayout(BTStructData data) {
        // Each row's box is its span across and its tree height along the depth axis. Vertically,
        // span 3.5 with element width 40 gives width ceil(140) = 140, and height 3 with element
        // height 50 gives 150. Rows shorter than two margins plus one font line are raised to
        // that.
        LayoutCache cache = new LayoutCache();
        data.layout = cache;

        NodeEntry[] rootLinks = data.rootLinks;
        cache.sizes = new Dimension[rootLinks.length];
        cache.offsets = new int[rootLinks.length + 1];

        Dimension[] sizes = data.layout.sizes;
        int[] offsets = data.layout.offsets;
        offsets[0] = 0;

        int minHeight = presentation.getMargin() * 2 + presentation.getFontHeight();
        int maxRowHeight = 0;
        int maxColumnWidth = 0;
        for (int i = 0; i < rootLinks.length; ++i) {
            double w = data.spans[i];
            int h = data.depths[i];
            sizes[i] = showVertical()
                    ? new Dimension((int) Math.ceil(w * presentation.getElementWidth()), h * presentation.getElementHeight())
                    : new Dimension(h * presentation.getElementWidth(), (int) Math.ceil(w * presentation.getElementHeight()));

            if (sizes[i].height < minHeight) {
                sizes[i].height = minHeight;
            }
            if (sizes[i].width > maxColumnWidth) {
                maxColumnWidth = sizes[i].width;
            }
            if (sizes[i].height > maxRowHeight) {
                maxRowHeight = sizes[i].height;
            }

            // offsets[i] is the top of row i, and the extra last entry is the bottom of the last
            // row.
            offsets[i + 1] = offsets[i] + sizes[i].height;
        }
        // rowCount holds the widest row width and columnCount the tallest row height, both in
        // pixels; computeNodeRect and getLabelBounds read them this way.
        data.layout.rowCount = maxColumnWidth;
        data.layout.columnCount = maxRowHeight;
    }

    // Draws an arrow from the source point to the target node. A source inside
    // the node gets a short arrow pointing toward the node's center.
    private void drawArrowToNode(Graphics2D g2,
                                 Point2D.Double source,
                                 NodeData<? extends BTNodeLoc> targetNode,
                                 AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state) {
        Rectangle r = computeNodeRect(targetNode.getLocation().row, targetNode, state);
        Rectangle targetRect = presentation.getNodeRect(r);

        int edge = presentation.getArrowHeadWidth();
        // A self link starts inside its node. A head-length arrow is drawn centered on the source
        // and pointing at the node's center. For example, source (10, 10), center (10, 30) and
        // length 8 give an arrow from (10, 6) to (10, 14).
        if (targetRect.contains(source)) {
            /*
             * Source is inside the target node
             */
            int len = PaintUtil.getHeadLength(edge);
            double x0 = source.x;
            double y0 = source.y;
            double x1 = targetRect.getCenterX();
            double y1 = targetRect.getCenterY();
            // When the center equals the source, the end is nudged by 0.01 along the layout
            // direction so the normalisation below never divides by zero.
            if (x1 == source.x && y1 == source.y) {
                if (showVertical()) {
                    y1 = source.y + 0.01;
                } else {
                    x1 = source.x + 0.01;
                }
            }
            double dx = x1 - x0;
            double dy = y1 - y0;
            double norm = Math.sqrt(dx * dx + dy * dy);
            dx *= len / norm;
            dy *= len / norm;
            x0 -= 0.5 * dx;
            y0 -= 0.5 * dy;
            x1 = x0 + dx;
            y1 = y0 + dy;
            PaintUtil.drawArrow(g2,
                    x0, y0, x1, y1, presentation.getEdge(), edge);
        } else {
            int noOutline = Drawing.getNoOutline() ? presentation.getEdge() : 0;
            // For round nodes the arrow ends on the circle, radius half the width less the
            // outline, on the line toward the center. For example, width 40 with no outline gives
            // radius 20.
            if (showRound()) {
                // Done with vector math to be able to connect to a circular node
                // at its boundary instead of the center.
                Point2D.Double target = new Point2D.Double(targetRect.getCenterX(),
                        targetRect.getCenterY());
                Point2D.Double source2 = source;
                double dx = target.x - source2.x;
                double dy = target.y - source2.y;
                double norm = Math.sqrt(dx * dx + dy * dy);
                double radius = targetRect.width / 2.0 - noOutline;
                dx *= radius / norm;
                dy *= radius / norm;
                PaintUtil.drawArrow(g2,
                        source.x,
                        source.y,
                        targetRect.getCenterX() - dx,
                        targetRect.getCenterY() - dy,
                        presentation.getEdge(), edge);
            } else {
                final double x1;
                final double y1;
                // A source above or below the target ends on the near top or bottom edge. The x
                // end lies midway between the center and the near side, or at the center when the
                // source is horizontally within the node. A source level with the node ends on the
                // near side edge, at the node's top.
                if (targetRect.y > source.y || targetRect.getMaxY() < source.y) {
                    x1 = (targetRect.x > source.x)
                            ? (targetRect.x + targetRect.getCenterX()) / 2.0
                            : (targetRect.getMaxX() < source.x)
                            ? (targetRect.getMaxX() + targetRect.getCenterX()) / 2.0
                            : targetRect.getCenterX();
                    y1 = targetRect.getCenterY() < source.y
                            ? targetRect.getMaxY() - noOutline
                            : targetRect.y + noOutline;
                } else {
                    x1 = targetRect.getCenterX() < source.x
                            ? targetRect.getMaxX() - noOutline
                            : targetRect.x + noOutline;
                    y1 = targetRect.y + noOutline;
                }
                PaintUtil.drawArrow(g2,
                        source.x,
                        source.y,
                        x1,
                        y1,
                        presentation.getEdge(), edge);
            }
        }
    }

    /**
     * Stops the line on the circle's boundary, not at its center. For example, center (50, 50),
     * source (50, 0), width 20 and stroke 2 give norm 50, radius 9 and an end at (50, 41).
     */
    private static void drawRoundLink(Graphics2D g2,
                                      Point2D.Double source,
                                      Rectangle r,
                                      int strokeWidth) {
        double centerX = r.getCenterX();
        double centerY = r.getCenterY();
        double dx = centerX - source.x;
        double dy = centerY - source.y;
        double norm = Math.sqrt(dx * dx + dy * dy);
        double radius = (r.getWidth() - strokeWidth) / 2.0;
        double x1 = centerX - dx * radius / norm;
        double y1 = centerY - dy * radius / norm;
        Line2D.Double link = new Line2D.Double(source.x, source.y, x1, y1);
        g2.draw(link);
    }

    /**
     * Static, so the new limit applies to every view of this class.
     */
    private static void setSizeLimit(int limit) {
        SimpleBinaryTreeView.sizeLimit = limit;
    }

    /**
     * Builds the node data for the subtree starting at {@code l} and returns the link to it.
     * Nodes that were already built are linked to, not built again.
     */
    private NodeEntry buildNode(final NodeEntry parentLink,
                                final Value root,
                                final Value l, // Root or child
                                final int rowIndex,
                                final String rowID,
                                final Object scopeID,
                                // depth in the tree of this node
                                final int elevation,
                                // horizontal position relative to the row's root
                                final int breadth,
                                final int[] depths,
                                final DebugContext context,
                                final LayoutMetrics metrics,
                                final BTStructData data,
                                final int[] nodeCount,
                                final Value dummyNode,
                                // left/right choices on the path from the root
                                final BitSet parentPath)
            throws ViewerException {
        // A null object, or a primitive below zero, means no child; a primitive 0 is a real node.
        if (isNullOrNegative(l, context)) {
            return null;
        }

        /*
         * Already built: link to the existing node.
         */
        NodeData<BTNodeLoc> existingNodeData = data.nodeToNodeData(l.getNativeValue());
        // A node met again, through a shared subtree, a cycle or an earlier row, gets a link that
        // is not expanded. It is then drawn as an arrow and not laid out twice. The dummy node
        // alone stays expanded.
        if (existingNodeData != null) {
            boolean expanded = l.equals(dummyNode);
            NodeEntry nodeLoc = new NodeEntry(existingNodeData, expanded);
            return nodeLoc;
        }

        /*
         * Check for too many nodes
         */
        if (++(nodeCount[0]) > sizeLimit) {
            data.sizeExceeded = true;
            return null;
        }

        /*
         * Number of levels down, the maximum height of the binary tree.
         */
        if (elevation + 1 > metrics.gap) {
            metrics.gap = elevation + 1;
        }

        Value[] values = new Value[getNumValuesPerNode()];
        for (int j = 0; j < getNumValuesPerNode(); ++j) {
            values[j] = getNodeValue(root, l, j, context);
        }
        NodeInfo nodeData = new NodeInfo();
        nodeData.parent = parentLink;

        nodeData.bgColor = getNodeColor(root, l, values, context);

        // Count primitive and object values.
        for (int j = 0; j < getNumValuesPerNode(); ++j) {
            if (values[j].isPrimitive()) {
                ++(metrics.height);
            } else {
                ++(metrics.width);
            }
        }

        /*
         * The text to be displayed inside the node rectangle.
         */
        String[] valueTexts = new String[getNumValuesPerNode()];
        Boolean[] valueIsNull = new Boolean[getNumValuesPerNode()];
        Color[] valueFieldColors = new Color[getNumValuesPerNode()];
        for (int j = 0; j < getNumValuesPerNode(); ++j) {
            // Null values get no text and no color but are flagged in valueIsNull, and
            // getNodeValueText and getNodeValueColor are never called for them.
            valueTexts[j] = values[j].isNull(context)
                    ? null
                    : getNodeValueText(root, l, values[j], j, context);
            valueIsNull[j] = values[j].isNull(context);
            valueFieldColors[j] = values[j].isNull(context) ? null : getNodeValueColor(root, l, values[j], j, context);
        }

        // This counts nodes per row in update's local array, not in structData.depths, which
        // computeRowOffsets later sets to tree heights.
        depths[rowIndex] = depths[rowIndex] + 1;
        Value left = getLeft(root, l, context);
        Value right = getRight(root, l, context);
        // A null reference and a null value count alike for these flags. Only a null reference
        // skips the child's buildNode call below; a null value reaches buildNode and returns null
        // there.
        List<Boolean> connectFlag;
        if (left == null || left.isNull(context)) {
            if (right == null || right.isNull(context)) {
                connectFlag = leafFlags;
            } else {
                connectFlag = rightOnlyFlags;
            }
        } else {
            if (right == null || right.isNull(context)) {
                connectFlag = leftOnlyFlags;
            } else {
                connectFlag = bothChildrenFlags;
            }
        }

        BTNodeLoc nodeLoc = new BTNodeLoc(
                rowIndex,
                rowID, scopeID, elevation, parentPath, nodeData);
        NodeData<BTNodeLoc> rsl = new NodeData<>(l,
                Arrays.asList(values),
                Arrays.asList(valueTexts),
                Arrays.asList(valueFieldColors),
                Arrays.asList(valueIsNull),
                connectFlag,
                nodeLoc);
        // The node is registered before its children are built, so a later reference to it,
        // including a cycle back to an ancestor, becomes a non-expanded link and the recursion
        // ends.
        data.addNode(l.getNativeValue(), rsl);
        data.rowNodes.get(rowIndex).add(rsl);

        NodeEntry currentNodeLoc = new NodeEntry(rsl, true);
        // The dummy node is marked current, which computeNodeRect uses to put it on the row's
        // extra last level, and painted gray.
        if (l.equals(dummyNode)) {
            nodeData.current = true;
            nodeData.bgColor = Drawing.getColor(Colors.GRAY).getRGB();
        }

        nodeData.node = rsl;
        // A left child reuses its parent's BitSet with the bit at this depth clear. Right children
        // work on a clone, so a shared set is never changed after a node gets it.
        nodeData.leftLink = (left == null) ? null : buildNode(
                currentNodeLoc,
                root, left, rowIndex, rowID, scopeID,
                elevation + 1, breadth - 1, depths,
                context, metrics, data, nodeCount, dummyNode, parentPath);
        if (right == null) {
            nodeData.rightLink = null;
        } else {
            // Bit i set means a right step at depth i. For example, root → right → left gives path
            // {0} at depth 2.
            BitSet rightPath = (BitSet) parentPath.clone();
            rightPath.set(elevation);
            nodeData.rightLink = buildNode(
                    currentNodeLoc,
                    root, right, rowIndex, rowID, scopeID,
                    elevation + 1, breadth + 1, depths,
                    context, metrics, data, nodeCount, dummyNode, rightPath);
        }

        return currentNodeLoc;
    }

    private Rectangle computeNodeRect(int row, NodeData<? extends BTNodeLoc> nodeData,
            AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state) {
        return computeNodeRect(row, nodeData, state, false);
    }

    private Rectangle computeNodeRect(int row, NodeData<? extends BTNodeLoc> nodeData,
            AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state, boolean staticLayout) {
        // With nodeData null the result is the top of the row's area, which callers use as a row
        // boundary; row may be one past the last row because layout offsets have an extra entry.
        // staticLayout forces the non-animated layout even during an animation.
        boolean animating = !staticLayout && state.getAnimationStep() > 0;

        int currentNodeDataY = row > 0 ? presentation.getFontHeight() : 0;

        BTNodeLoc nodeLoc = nodeData == null ? null : nodeData.getLocation();
        // The dummy node, marked current, sits on the row's last level: depths already includes
        // the level computeRowOffsets added for it.
        int nodeLocDepth = nodeData == null ? 0 : nodeLoc.ni.current ? state.getCurrentData().depths[row] - 1 : nodeLoc.depth;
        double nodeLocPos = nodeData == null ? 0 : nodeLoc.p;
        int valuesHeight = presentation.getArrayAreaHeight();
        int fieldsHeight = presentation.getFieldsAreaHeight();
        // The layout is built lazily, because getLabelBounds or paint can ask for a rectangle
        // before configure has laid the data out.
        if (state.getCurrentData().layout == null) {
            computeLayout(state.getCurrentData());
        }
        int[] layoutOffsets;
        int maxRowWidth;
        int maxColumnHeight;
        if (animating) {
            if (state.getCurrentData().transitionLayout == null) {
                computeTransitionLayout(state.getCurrentData(), state.getPreviousData());
            }
            layoutOffsets = state.getCurrentData().transitionLayout.offsets;
            maxRowWidth = state.getCurrentData().transitionLayout.rowCount;
            maxColumnHeight = state.getCurrentData().transitionLayout.columnCount;
        } else {
            layoutOffsets = state.getCurrentData().layout.offsets;
            maxRowWidth = state.getCurrentData().layout.rowCount;
            maxColumnHeight = state.getCurrentData().layout.columnCount;
        }

        int x;
        int y;
        if (showVertical()) { // DOWN to leaves
            // Offsets are in element widths and are shifted so the row's leftmost offset lands at
            // x 0. For example, minOffset -1.5, element width 40 and p 0 put the root at
            // labelAreaWidth() + 60.
            int innerOffsetX = nodeData == null ? 0 : (int) (nodeLocPos * presentation.getElementWidth() + 0.5);
            int x0 = 0;
            double[] minOffsets = state.getCurrentData().minOffsets;
            if (row < minOffsets.length) {
                x0 = (int) (-minOffsets[row] * presentation.getElementWidth() + 0.5);
            }
            x = labelAreaWidth() + innerOffsetX + x0;
            y = valuesHeight + fieldsHeight + currentNodeDataY +
                    presentation.getMargin() +
                    layoutOffsets[row] +
                    (showReversed() && nodeData != null
                            // Flip the representation
                            // UPWARDS from root node.
                            ? maxColumnHeight - (nodeLocDepth + 1) * presentation.getElementHeight()
                            // DOWN to leaves
                            : nodeLocDepth * presentation.getElementHeight());
        } else {
            int innerOffsetY = nodeData == null ? 0 : (int) (nodeLocPos * presentation.getElementHeight() + 0.5);
            int y0 = 0;
            double[] maxOffsets = state.getCurrentData().maxOffsets;
            if (row < maxOffsets.length) {
                y0 = (int) (maxOffsets[row] * presentation.getElementHeight() + 0.5);
            }
            // Horizontally, depth runs along x and the offset along y, with the largest offset at
            // the top of the row. When reversed, depth runs leftward from the widest row's right
            // edge and no label area is added.
            x =
                        (showReversed())
                    ? maxRowWidth - (nodeLocDepth + 1) * presentation.getElementWidth()
                    : labelAreaWidth() + nodeLocDepth * presentation.getElementWidth();
            y = valuesHeight + fieldsHeight + currentNodeDataY +
                    presentation.getMargin() +
                    layoutOffsets[row] -
                    innerOffsetY +
                    y0;
        }
        Rectangle r = new Rectangle(x, y,
                presentation.getElementWidth(), presentation.getElementHeight());
        // If a prior location of the node exists, use an intermediate location.
        if (animating && nodeData != null) {
            BTNodeLoc previousLocation = nodeData.getPreviousLocation();
            if (previousLocation == null) {
                return r;
            }

            // A node whose offset, depth and row are unchanged needs no interpolation.
            if (Double.compare(previousLocation.p, nodeLocPos) == 0 &&
                    previousLocation.depth == nodeLocDepth && previousLocation.row == row) {
                return r;
            }

            // The previous place uses the previous data's offsets but the current (transition) row
            // offsets, so both ends share the same row tops.
            int prevCurrentNodeDataTopY = previousLocation.row > 0 ? presentation.getFontHeight() : 0;
            int prevX;
            int prevY;
            if (showVertical()) {
                int innerOffsetX =
                        (int) (previousLocation.p * presentation.getElementWidth() +
                                0.5);
                int x0 = (int) (-state.getPreviousData().minOffsets[previousLocation.row] *
                        presentation.getElementWidth() + 0.5);
                prevX = labelAreaWidth() + innerOffsetX + x0;
                prevY = valuesHeight + fieldsHeight + prevCurrentNodeDataTopY +
                        presentation.getMargin() +
                        layoutOffsets[previousLocation.row] +
                        previousLocation.depth * presentation.getElementHeight();
            } else {
                int innerOffsetY =
                        (int) (previousLocation.p *
                                presentation.getElementHeight() +
                                0.5);
                int y0 = (int) (state.getPreviousData().maxOffsets[previousLocation.row] *
                        presentation.getElementHeight() + 0.5);
                prevX = labelAreaWidth() + previousLocation.depth * presentation.getElementWidth();
                prevY = valuesHeight + fieldsHeight + prevCurrentNodeDataTopY +
                        presentation.getMargin() +
                        layoutOffsets[previousLocation.row] -
                        innerOffsetY +
                        y0;
            }
            // The node moves between the new place at norm 0 and the old place at norm 1. For
            // example, with 10 steps, steps is 8: step 1 gives norm 0, step 5 gives 0.5, and steps
            // 9 and 10 both give 1.
            int steps = state.getNumAnimationSteps() - 2;
            int currentStep = state.getAnimationStep() - 1;
            // The last animation step stays at the final position.
            if (currentStep > steps) {
                --currentStep;
            }
            double norm = (double) currentStep / steps;
            r.x = x + (int) ((prevX - x) * norm);
            r.y = y + (int) ((prevY - y) * norm);
        }
        return r;
    }

    private int labelAreaWidth() {
        // No label area at all when the presentation has no labels; otherwise it is room for the
        // labels plus two margins and one square.
        if (presentation.noLabels()) {
            return 0;
        } else {
            return presentation.getLabelRightOffset() + presentation.getMargin() * 2 + presentation.getSquareLength();
        }
    }

    /*
     * Largest final offset in the subtree and its following siblings.
     */
    private static double maxFinalOffset(LayoutNode node) {
        double m = node.finalOffset;
        if (node.firstChild != null) {
            double s = maxFinalOffset(node.firstChild);
            if (s > m) {
                m = s;
            }
        }
        if (node.rightThread != null) {
            double s = maxFinalOffset(node.rightThread);
            if (s > m) {
                m = s;
            }
        }
        return m;
    }

    /**
     * The mirror of maxFinalOffset: the smallest final offset in the subtree and its following
     * siblings.
     */
    private static double minFinalOffset(LayoutNode node) {
        double m = node.finalOffset;
        if (node.firstChild != null) {
            double s = minFinalOffset(node.firstChild);
            if (s < m) {
                m = s;
            }
        }
        if (node.rightThread != null) {
            double s = minFinalOffset(node.rightThread);
            if (s < m) {
                m = s;
            }
        }
        return m;
    }

    private static boolean isNullOrNegative(Value l, DebugContext context) {
        // Primitive values that cannot be converted to a number count as present.
        if (l.isObject()) {
            return l.isNull(context);
        } else {
            try {
                return l.toLong(context) < 0;
            } catch (NoConversionException e) {
                return false;
            }
        }
    }

    private double[] computeOffsets(NodeEntry rootLink,
            int[] result,
            NodeData<BTNodeLoc> dummyNode) {
        // An empty or non-expanded row gives offsets 0, 0 and span 0, and leaves result[0], the
        // height, at 0.
        if (nodeOf(rootLink) == null) {
            return new double[] { 0, 0, 0 };
        }
        Map<NodeData<BTNodeLoc>, LayoutNode> map = new HashMap<>();

        LayoutNode root = createLayoutNode(rootLink, null, dummyNode, map);
        if (root == null) {
            return new double[] { 0, 0, 0 };
        }
        int height = root.subtreeHeight;
        result[0] = height;
        // rows has one slot per depth, from 0 to height, for firstWalk to record the last node it
        // visited at each depth.
        firstWalk(root, new LayoutNode[height + 1], dummyNode);
        secondWalk(root, 0);
        // Shifting by the root's offset puts the root at 0, so nodes to its left are negative. For
        // example, final offsets {2, 1.5, 2.5} become {0, -0.5, 0.5}, giving leftMost -0.5,
        // rightMost 0.5 and span 2.0.
        shiftFinal(root, -root.finalOffset);

        double leftMost = minFinalOffset(root);
        double rightMost = maxFinalOffset(root);

        // Store the final offsets in the node locations.
        for (LayoutNode n : map.values()) {
            // The offsets go into the shared BTNodeLoc objects, where computeNodeRect reads them
            // as p.
            n.node.getLocation().p = n.finalOffset;
        }

        return new double[]{leftMost, rightMost, rightMost - leftMost + 1.0};
    }

    private static LayoutNode createLayoutNode(NodeEntry rootLink,
                                               LayoutNode parent,
                                               NodeData<BTNodeLoc> dummyNode,
                                               Map<? super NodeData<BTNodeLoc>, ? super LayoutNode> map) {
        var n = nodeOf(rootLink);
        // Non-expanded links and the dummy node are left out, so each real node enters the layout
        // once.
        if (n == null || n == dummyNode) {
            return null;
        }
        BTNodeLoc currentNodeLoc = n.getLocation();
        NodeInfo nodeData = currentNodeLoc.ni;

        LayoutNode node = new LayoutNode();
        node.node = n;
        node.depth = currentNodeLoc.depth;
        map.put(n, node);

        // thread holds the parent, which apportion climbs to sum modifiers; leftThread and
        // rightThread link the two siblings.
        node.thread = parent;

        NodeData<BTNodeLoc> l = nodeOfExcept(nodeData.leftLink, dummyNode);
        NodeData<BTNodeLoc> r = nodeOfExcept(nodeData.rightLink, dummyNode);
        LayoutNode leftChild = createLayoutNode(nodeData.leftLink, node, dummyNode, map);
        LayoutNode rightChild = createLayoutNode(nodeData.rightLink, node, dummyNode, map);
        node.hasLeft = l != null;
        node.hasRight = r != null;
        // With one child, firstChild and lastChild are the same node, and hasLeft and hasRight
        // tell firstWalk which side it is on.
        node.firstChild = l != null ? leftChild : rightChild;
        node.lastChild = r != null ? rightChild : leftChild;

        if (leftChild != null) {
            leftChild.rightThread = rightChild;
        }
        if (rightChild != null) {
            rightChild.leftThread = leftChild;
        }

        // A leaf has height 1, and a root with one leaf child has height 2.
        node.subtreeHeight = 1 + Math.max(leftChild == null ? 0 : leftChild.subtreeHeight,
                rightChild == null ? 0 : rightChild.subtreeHeight);

        return node;
    }

    /**
     * Computes the node offsets, span and height of the tree in every row.
     */
    private void computeRowOffsets(BTStructData data) {
        for (int i = 0; i < data.rootLinks.length; ++i) {
            int[] result = new int[1];
            double[] offsets = computeOffsets(data.rootLinks[i], result, data.dummyNode);
            data.minOffsets[i] = offsets[0];
            data.maxOffsets[i] = offsets[1];
            if (i == 0 && data.dummyNode != null) {
                // In row 0 the dummy node is centered between the extremes, e.g. offsets -1 and 2
                // put it at 0.5, and one level is added below the tree for it.
                data.dummyNode.getLocation().p = (data.minOffsets[i] + data.maxOffsets[i]) / 2.0;
                ++result[0];
                // The span is at least 1, so the dummy has room even when row 0 has no other
                // nodes.
                if (offsets[2] < 1.0) {
                    offsets[2] = 1.0;
                }
            }
            // spans[i] is the width of the tree in row i.
            data.spans[i] = offsets[2];
            data.depths[i] = result[0];
        }
    }

    /**
     * Finds the leftmost node at the given depth below a node.
     *
     * @param node Starting point is the parent node.
     * @param depth Depth of {@code node}.
     * @param maxDepth Depth to search for.
     */
    private static LayoutNode nextAtDepth(LayoutNode node, int depth, int maxDepth) {
        // Returns null when the subtree under node does not reach maxDepth; siblings of each child
        // are tried from left to right.
        if (depth >= maxDepth) {
            return node;
        } else if (node.firstChild == null) {
            return null;
        } else {
            LayoutNode n = node.firstChild;
            node = nextAtDepth(n, depth + 1, maxDepth);
            while (node == null && n.rightThread != null) {
                n = n.rightThread;
                node = nextAtDepth(n, depth + 1, maxDepth);
            }
            return node;
        }
    }

    /**
     * Shifts the final offsets of a node, its subtree and its following siblings.
     */
    private static void shiftFinal(LayoutNode node, double shift) {
        // Called on a root, whose rightThread is null, this moves the whole tree.
        node.finalOffset += shift;
        if (node.firstChild != null) {
            shiftFinal(node.firstChild, shift);
        }
        if (node.rightThread != null) {
            shiftFinal(node.rightThread, shift);
        }
    }

    private static void secondWalk(LayoutNode node, double rowModifier) {
        // Each node's final offset is its prelim plus the modifiers of all its ancestors; siblings
        // get the same sum. For example, a parent with modifier 1.5 and a child with prelim 0
        // gives the child offset 1.5.
        double initialPrelim = node.prelim + rowModifier;
        if (node.firstChild != null) {
            secondWalk(node.firstChild, rowModifier + node.modifier);
        }
        if (node.rightThread != null) {
            secondWalk(node.rightThread, rowModifier);
        }
        node.finalOffset = initialPrelim;
    }

    /**
     * First walk of the layout: computes preliminary positions and modifiers.
     *
     * @param node A node reference within a single tree.
     * @param rows The last node visited at each depth.
     */
    private void firstWalk(LayoutNode node, LayoutNode[] rows,
                           NodeData<BTNodeLoc> dummyNode) {
        // levelPrev is the node visited just before at the same depth, possibly in a different
        // subtree; apportion keeps this node's subtree clear of it.
        node.levelPrev = rows[node.depth];
        rows[node.depth] = node;

        if (node.leftThread != null) {
            // A right child starts one unit after its left sibling; a first child starts at 0.
            node.prelim = node.leftThread.prelim + 1;
        }

        if (node.firstChild == null) {
            return;
        }
        for (LayoutNode child = node.firstChild; child != null; child = child.rightThread) {
            firstWalk(child, rows, dummyNode);
        }

        // The parent goes over the middle of its children. Outside compact mode a single child is
        // pushed to one side: a lone right child at prelim 0 puts the parent at -0.5, and a lone
        // left child puts it at +0.5.
        double mid = (node.firstChild.prelim + node.lastChild.prelim) / 2;
        double delta = 1.0;
        if (!showCompact()) {
            if (!node.hasLeft) {
                mid -= delta / 2;
            } else if (!node.hasRight) {
                mid += delta / 2;
            }
        }
        // A node with a left sibling keeps its own prelim, and its modifier moves its subtree
        // under it before apportion separates it from its neighbours. A node without one just
        // takes mid.
        if (node.leftThread != null) {
            node.modifier = node.prelim - mid;
            apportion(node);
        } else {
            node.prelim = mid;
        }
    }

    private static void apportion(LayoutNode root) {
        // Level by level down root's subtree, firstL follows its left contour and secondR is the
        // node left of it at that depth. Both are climbed up to root's depth, summing modifiers,
        // to compare real positions. The required distance is 1 plus epsilon 0.1. For example,
        // prelims and sums that leave them 0.5 apart give gap 0.6.
        LayoutNode firstL;
        LayoutNode secondL;
        LayoutNode firstR;
        LayoutNode secondR;
        int level = 1;
        double gap;
        double changeL;
        final double epsilon = 0.1;
        for (firstL = root.firstChild, secondR = firstL.levelPrev; (firstL != null) && (secondR != null);) {
            double interval1 = 0.0;
            double interval2 = 0.0;
            firstR = secondR;
            secondL = firstL;
            for (int i = 0; i < level; ++i) {
                firstR = firstR.thread;
                secondL = secondL.thread;
                interval1 += firstR.modifier;
                interval2 += secondL.modifier;
            }
            gap = (secondR.prelim + interval1 + epsilon + 1.0) - (firstL.prelim + interval2);
            if (gap > 0) {
                LayoutNode temp;
                int nLeft = 0;
                // nLeft counts root and its left siblings until firstR, the neighbour's ancestor
                // at root's depth. If firstR is not among them, apportion stops. In a binary tree
                // only the left sibling can match, so nLeft is 1 and root's prelim and modifier
                // grow by the whole gap, e.g. 0.6.
                for (temp = root; (temp != null) && (temp != firstR); temp = temp.leftThread) {
                    ++nLeft;
                }
                if (temp == null) {
                    return;
                }
                changeL = gap / nLeft;
                for (temp = root; temp != firstR; temp = temp.leftThread) {
                    temp.prelim += gap;
                    temp.modifier += gap;
                    gap -= changeL;
                }
            }
            level++;
            // The next level continues from firstL's first child, or from the leftmost node at
            // that level anywhere under root when firstL is a leaf.
            if (firstL.firstChild == null) {
                firstL = nextAtDepth(root, 0, level);
            } else {
                firstL = firstL.firstChild;
            }
            if (firstL != null) {
                secondR = firstL.levelPrev;
            }
        }
    }

    private static NodeData<BTNodeLoc> nodeOf(NodeEntry currentNodeLoc) {
        // Links that are not expanded point at nodes already shown elsewhere and count as no child
        // for layout, painting and navigation.
        if (currentNodeLoc == null || !currentNodeLoc.expanded) {
            return null;
        }
        return currentNodeLoc.node;
    }

    private static NodeData<BTNodeLoc> nodeOfExcept(NodeEntry currentNodeLoc, NodeData<BTNodeLoc> dummyNode) {
        // Like nodeOf, but also treats the dummy node as no child.
        if (currentNodeLoc == null || !currentNodeLoc.expanded) {
            return null;
        }
        if (dummyNode == null || currentNodeLoc.node != dummyNode) {
            return currentNodeLoc.node;
        }
        return null;
    }

    // Bounds of the row labels.
    @Override
    protected Rectangle getLabelBounds(final int rowIndex,
                                       final Rectangle2D labelBounds,
                                       final AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state) {
        double lineY; // Vertical center of row.
        double labelHeight = labelBounds.getHeight();
        NodeEntry firstNodeLoc = state.getCurrentData().rootLinks[rowIndex];
        // A row without an expanded root centers its label between this row's top and the next
        // row's top, less one font line for row 0. Otherwise the label is centered on the row's
        // first node.
        if (firstNodeLoc == null || !firstNodeLoc.expanded) {
            Rectangle udRect = computeNodeRect(rowIndex, null, state, true);
            Rectangle lrRect = computeNodeRect(rowIndex + 1, null, state, true);
            int nodesTopY = rowIndex == 0 ? presentation.getFontHeight() : 0;
            lineY = (udRect.y + lrRect.y - nodesTopY) / 2.0;
        } else {
            Rectangle r = computeNodeRect(rowIndex, firstNodeLoc.node, state, true);
            lineY = presentation.getNodeRect(r).getCenterY();
        }

        int labelBounds2 = presentation.getLabelRightOffset();
        int labelWidth = (int) (labelBounds.getWidth() + 0.5);
        // Labels end at the presentation's right offset on the left side, except in the horizontal
        // reversed layout, where they start after the widest row plus two margins and one square.
        if (showVertical() || !showReversed()) {
            Rectangle rect = new Rectangle(labelBounds2 - labelWidth,
                            (int) (lineY - labelHeight / 2.0),
                            labelWidth,
                            (int) (labelHeight + 0.5));
            return rect;
        } else {
            int rowCount = state.getAnimationStep() > 0 && state.getCurrentData().transitionLayout != null ?
                    state.getCurrentData().transitionLayout.rowCount : state.getCurrentData().layout.rowCount;

            Rectangle rect = new Rectangle(rowCount + presentation.getMargin() * 2 + presentation.getSquareLength(),
                            (int) (lineY - labelHeight / 2.0),
                            labelWidth,
                            (int) (labelHeight + 0.5));
            return rect;
        }
    }

    @Override
    protected Color getNodeColor(NodeData<? extends BTNodeLoc> nodeData) {
        // The stored RGB value, from getNodeColor or the dummy's gray, becomes a Color; null
        // leaves the default.
        Integer val = nodeData.getLocation().getBgColor();
        if (val == null) {
            return null;
        } else {
            return new Color(val);
        }
    }

    @Override
    protected boolean horizontalRows() {
        return false;
    }

    @Override
    protected void init(Element globalSettingsNode) {
        super.init(globalSettingsNode);
        BTVSettings currentSettings = getCurrentSettings();
        try {
            currentSettings.showCompact =
                    XmlHelper.getBooleanOrDefault(globalSettingsNode, strings[20], false, currentSettings.showCompact);
        } catch (ParseFailure f) {
            // Keep the current setting.
        }
    }

    @Override
    protected NodeData<BTNodeLoc> nodeLocationToData(BTNodeLoc location, BTStructData data) {
        // Follows the location's bit path from its row's root, one bit per level, to find the node
        // at the same place in other data. The result is null when the row, or any link on the
        // path, is missing or not expanded there.
        if (location.row >= data.rootLinks.length) {
            return null;
        }
        var l = data.rootLinks[location.row];
        if (l == null || !l.expanded) {
            return null;
        }
        int level = 0;
        while (level < location.depth) {
            boolean goRight = location.path.get(level);
            NodeInfo nodeData = l.node.getLocation().ni;
            l = goRight ? nodeData.rightLink : nodeData.leftLink;

            if (l == null || !l.expanded) {
                return null;
            }
            ++level;
        }
        return l.node;
    }

    @Override
    protected SelectionData<BTNodeLoc> getRootSelection(BTStructData data) {
        // The first row that has any node selects that row's root; with no nodes, the first
        // display field is selected, if there is one.
        for (int i = 0; i < data.rootLinks.length; i++) {
            if (!data.rowNodes.get(i).isEmpty()) {
                NodeData<BTNodeLoc> rootData = data.rowNodes.get(i).get(0);
                return new SelectionData<>(SelectionType.CONTAINER, rootData.getLocation(), 0);
            }
        }
        List<?> df = getDisplayFields();
        if (df == null || df.isEmpty()) {
            return null;
        } else {
            return new SelectionData<>(SelectionType.FIELD, null, 0);
        }
    }

    @Override
    protected SelectionData<BTNodeLoc> getNextSelection(BTStructData data, SelectionData<BTNodeLoc> currentSelection, int keyDirection, boolean acceptFields) {
        // With fields accepted, the selection moves between row roots in keyDirection's sign, then
        // on to the first or last display field; from a field it enters the first or last row.
        if (acceptFields) {
            int step = keyDirection > 0 ? 1 : -1;

            int startRow;
            if (currentSelection.getType() == SelectionType.FIELD) {
                if (data.rootLinks.length == 0) {
                    return currentSelection;
                }
                startRow = step > 0? 0 : data.rootLinks.length - 1;
            } else {
                startRow = currentSelection.getNodeLocation().row + step;
            }
            int endRow = step > 0? data.rootLinks.length : -1;

            for (int row = startRow; row != endRow; row=row+step) {
                if (!data.rowNodes.get(row).isEmpty()) {
                    NodeData<BTNodeLoc> rootData = data.rowNodes.get(row).get(0);
                    return new SelectionData<>(SelectionType.CONTAINER, rootData.getLocation(), 0);
                }
            }

            if (currentSelection.getType() != SelectionType.FIELD && !getDisplayFields().isEmpty()) {
                return new SelectionData<>(SelectionType.FIELD, null, step > 0? 0 : getDisplayFields().size() - 1);
            }
            return currentSelection;
        } else {
            if (currentSelection.getType() == SelectionType.FIELD) {
                List<?> df = getDisplayFields();
                if (df == null || df.isEmpty()) {
                    return currentSelection;
                }
                int index = currentSelection.getIndex();
                int step = keyDirection > 0 ? 1 : -1;
                // Field and value indexes wrap around. For example, index 0 of 3 with step -1
                // gives (0 + 3 - 1) % 3 = 2.
                index = (index + df.size() + step) % df.size();
                return new SelectionData<>(SelectionType.FIELD, null, index);
            } else if (currentSelection.getType() == SelectionType.VALUE &&
                        getNumValuesPerNode() > 1 &&
                        (keyDirection == 1 || keyDirection == -1)) {
                int step = keyDirection > 0 ? 1 : -1;

                int index = currentSelection.getIndex();
                index = (index + getNumValuesPerNode() + step) %
                        getNumValuesPerNode();
                return new SelectionData<>(SelectionType.VALUE,
                        currentSelection.getNodeLocation(),
                        index);
            } else if (currentSelection.getType() == SelectionType.VALUE) {
                // Any other key on a selected value returns to its node.
                return new SelectionData<>(
                        SelectionType.CONTAINER,
                        currentSelection.getNodeLocation(),
                        0);
            } else if (keyDirection == -1) { // to the left child
                NodeData<BTNodeLoc> leftNodeData = nodeOf(currentSelection.getNodeLocation().ni.leftLink);
                return leftNodeData == null
                        ? currentSelection
                        : new SelectionData<>(
                                SelectionType.CONTAINER,
                        leftNodeData.getLocation(),
                        0);
            } else if (keyDirection == 1) { // to the right child
                NodeData<BTNodeLoc> rightNodeData = nodeOf(currentSelection.getNodeLocation().ni.rightLink);
                return rightNodeData == null
                        ? currentSelection
                        : new SelectionData<>(
                                SelectionType.CONTAINER,
                        rightNodeData.getLocation(),
                        0);
            } else if (keyDirection == -2) { // to the parent
                NodeData<BTNodeLoc> parentNodeData = nodeOf(currentSelection.getNodeLocation().ni.parent);
                return parentNodeData == null
                        ? currentSelection
                        : new SelectionData<>(
                                SelectionType.CONTAINER,
                        parentNodeData.getLocation(),
                        0);
            } else if (keyDirection == 2) {
                return currentSelection;
            } else {
                return null;
            }
        }
    }

    @Override
    protected String getAccessDescription(SelectionData<? extends BTNodeLoc> selectionData,
            AnimatingLinkedView<BTVSettings, BTNodeLoc, BTStructData>.State state) {
        StringBuilder buf = new StringBuilder();
        // The text starts with the node count of row 0 and, for a node or value, adds its row,
        // depth, values, which children it has and the left/right steps of its path.
        buf.append(nodeCount).append(strings[15]);
        if (selectionData.getType() == SelectionType.NONE) {
            return buf.toString();
        }

        if (selectionData.getType() == SelectionType.FIELD) {
            buf.append('\n');
            buf.append(getFieldDescription(selectionData.getIndex()));
            return buf.toString();
        }

        BTNodeLoc nodeLoc = selectionData.getNodeLocation();
        if (selectionData.getType() == SelectionType.CONTAINER || selectionData.getType() == SelectionType.VALUE) {
            buf.append('\n');
            if ("".equals(nodeLoc.rowId))
                 buf.append(strings[24]);
            else {
                buf.append(strings[12]).append(nodeLoc.rowId);
            }
            buf.append(strings[27]).append(nodeLoc.depth);

            if (selectionData.getType() == SelectionType.CONTAINER && getNumValuesPerNode() > 1) {
                buf.append('\n').append(getNumValuesPerNode()).append(strings[23]);
            }

            // A container lists every value from the first; a value selection lists only the
            // selected one and stops after it.
            for (int i = selectionData.getType() == SelectionType.CONTAINER ? 0 : selectionData.getIndex(); i < getNumValuesPerNode(); ++i) {
                buf.append(strings[22]).append(getNumValuesPerNode() == 1 ? "" : i + 1 + " ");
                buf.append(strings[16]);
                buf.append(nodeLoc.ni.node.getText(i));
                if (selectionData.getType() != SelectionType.CONTAINER) {
                    break;
                }
            }

            boolean leftLink = selectionData.getNodeLocation().ni.leftLink != null;
            boolean rightLink = selectionData.getNodeLocation().ni.rightLink != null;
            if (leftLink && rightLink) {
                buf.append(strings[18]);
            } else if (!leftLink && !rightLink) {
                buf.append(strings[5]);
            } else {
                buf.append(strings[4]).append(leftLink ? strings[25] : strings[11]).append(strings[14]);
            }
        }
        if (nodeLoc.path.isEmpty()) {
            buf.append(strings[0]);
        } else {
            buf.append(strings[7]);
            for (int i = 0; i < nodeLoc.depth; ++i) {
                buf.append(nodeLoc.path.get(i) ? strings[8] : strings[26]);
            }
        }
        return buf.toString();
    }

    /**
     * Per-node links and state. parent is the link from the parent node, leftLink and rightLink
     * may be non-expanded references to nodes shown elsewhere, current marks the dummy node, and
     * bgColor is an RGB value or null.
     */
    protected static class NodeInfo {
        private boolean current;
        private NodeData<BTNodeLoc> node;
        private NodeEntry parent;
        private NodeEntry leftLink;
        private NodeEntry rightLink;
        private Integer bgColor;

    }

    /**
     * Array area data supplied by getArrayData. getElementData indexes elementData directly, so
     * index must be below getElementDataLength().
     */
    protected static class ArrayData implements PresentationElement.ArrayInfo {
        public String fieldName;
        public Value fieldValue;
        public ArrayElementData[] elementData = new ArrayElementData[0];
        public int type;
        public boolean continued;

        @Override
        public PresentationElement.ArrayElementInfo getElementData(int index) {
            return elementData[index];
        }

        @Override
        public int getElementDataLength() {
            return elementData.length;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }

        @Override
        public Value getFieldValue() {
            return fieldValue;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean isContinued() {
            return continued;
        }
    }

    protected record ArrayElementData(String text, Value value, Value nodeValue)
            implements PresentationElement.ArrayElementInfo {
    }

    /**
     * Location of a node: row, depth and left/right path identify it, while p is its horizontal
     * layout offset, written by computeOffsets after construction.
     */
    protected static final class BTNodeLoc
            implements NodeLocation, Locatable<BTNodeLoc> {
        public final int row;
        public final String rowId;
        public final Object scopeID;
        public final int depth;
        public final BitSet path;
        public final NodeInfo ni;
        public double p;

        private BTNodeLoc(int row, String rowId, Object s, int depth, BitSet path, NodeInfo ni) {
            this.row = row;
            this.rowId = rowId;
            this.scopeID = s;
            this.depth = depth;
            this.path = path;
            this.ni = ni;
        }

        @Override
        public String getEntryDescription() {
            return "";
        }

        @Override
        public String getLabel() {
            return null;
        }

        @Override
        public int row() {
            return row;
        }

        @Override
        public String rowId() {
            return rowId;
        }

        @Override
        public Object getScope() {
            return scopeID;
        }

        @Override
        public boolean isMoved(BTNodeLoc other) {
            // A node counts as moved when it stays in the same row but its path, its place in the
            // tree, changed.
            return row == other.row && !path.equals(other.path);
        }

        @Override
        public boolean isRepositioned(BTNodeLoc other) {
            // Offsets are in element widths, so a shift of more than a quarter element counts as
            // repositioned.
            double DELTA = 0.25;
            return Math.abs(p - other.p) > DELTA;
        }

        @Override
        public String toString() {
            return row + "" + depth + "" + path;
        }

        public Integer getBgColor() {
            return ni.bgColor;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses row, depth and path only, so locations at the same tree position in
            // old and new data match even when p differs.
            if (!(o instanceof BTNodeLoc other)) {
                return false;
            }
            return row == other.row
                    && depth == other.depth
                    && path.equals(other.path);
        }

        @Override
        public int hashCode() {
            // The row goes into the high bits; path hash codes can overlap it, which only makes
            // collisions more likely and doesn't break equals.
            return (row << 20) + path.hashCode();
        }
    }

    protected static class BTStructData
            extends StructureData<NodeData<BTNodeLoc>> {
        /**
         * One entry per row: rootLinks holds each row's top link, spans the width in element
         * units, minOffsets and maxOffsets the extreme node offsets, and depths the tree height
         * (plus one in row 0 when there is a dummy). rowNodes holds each row's nodes in build
         * order, with the root first. layout and transitionLayout cache the pixel sizes computed
         * from these.
         */
        NodeEntry[] rootLinks;
        private double[] spans;
        private double[] minOffsets;
        private double[] maxOffsets;
        private int[] depths;
        List<List<NodeData<BTNodeLoc>>> rowNodes;
        private NodeData<BTNodeLoc> dummyNode;
        private ArrayData arrayData;
        private String[] labels;
        private List<NodeData<BTNodeLoc>> valueNodes;

        private String rootLabel;
        private boolean objectValues;
        private boolean sizeExceeded;

        private LayoutCache layout;
        private LayoutCache transitionLayout;

        @Override
        public Iterator<NodeData<BTNodeLoc>> getNodeIterator() {
            return new BTNodeIterator(this);
        }

        @Override
        public Object rowDimension() {
            return new RowDimension(depths);
        }

        @Override
        public boolean sizeLimitExceeded() {
            return sizeExceeded;
        }
    }

    /**
     * New settings start round and vertical, with compact off.
     */
    protected static class BTVSettings extends PresentationView.Settings {
        public boolean showCompact;

        public BTVSettings() {
            showRound = true;
            showVertical = true;
        }

        @Override
        public BTVSettings getCopy() {
            // getCopy clones the settings, so fields such as showCompact are copied by value; if
            // cloning is refused it returns null.
            try {
                return (BTVSettings) clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    static {
        String[] decoded = new String[29];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int pos = -1;
        outer:
        while (true) {
            int seed = 123;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String text = decodeChars(seed, toXorChars(chunk));
                if (pass == 0) {
                    decoded[count++] = text;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                    } else {
                        break outer;
                    }
                } else {
                    decoded[count++] = text;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0015';
                    pos = -1;
                }
                seed = 65;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
        // The default limit is 150 distinct nodes per update across all rows.
        sizeLimit = 150;
        // Each list has an entry per child side, and buildNode hands the same list instance to
        // every node of a given kind.
        leafFlags = Arrays.asList(true, true);
        leftOnlyFlags = Arrays.asList(true, false);
        rightOnlyFlags = Arrays.asList(false, true);
        bothChildrenFlags = Arrays.asList(false, false);
    }

    private static char[] toXorChars(String data) {
        char[] chars = data.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 47);
        }
        return chars;
    }

    private static String decodeChars(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask = (i % 7) == 0 ? 38 :
                    ((i % 7) == 1 ? 35 :
                            ((i % 7) == 2 ? 125 :
                                    ((i % 7) == 3 ? 38 :
                                            ((i % 7) == 4 ? 38 :
                                                    ((i % 7) == 5 ? 51 : 47)))));
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return (new String(chars)).intern();
    }
}
