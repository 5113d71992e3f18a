package flgl.graph;

import flgl.gui_util.OutlineColor;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.UIManager;

/**
 * This class represents edges of a graph.
 */
public class Edge implements Cloneable {
    /**
     * The interface Global properties.
     */
    public interface GlobalProperties {
        /**
         * Gets allowed actions.
         *
         * @return the allowed actions
         */
        int getAllowedActions();
    }
    /**
     * Action identifier for deleting an Edge.
     */
    public static final int DELETE = 1;
    /**
     * Action identifier for adding a bend to an Edge.
     */
    public static final int ADD_BEND = 2;
    /**
     * Action identifier for moving the head of an Edge.
     */
    public static final int MOVE_HEAD = 4;
    /**
     * Action identifier for moving the tail of an Edge.
     */
    public static final int MOVE_TAIL = 8;
    /**
     * Action identifier for deleting a bend on an Edge.
     */
    public static final int DELETE_BEND = 16;
    /**
     * Action identifier for moving a bend on an Edge.
     */
    public static final int MOVE_BEND = 32;
    /**
     * Action identifier for performing all of the above actions.
     */
    public static final int ALL = 63;
    /**
     * Arrowhead style identifier for a solid arrowhead.
     */
    public static final int SOLID_ARROW = 0;
    /**
     * Arrowhead style identifier for an arrowhead with the interior of the lines filled in.
     */
    public static final int ARROW = 1;
    /**
     * Arrowhead style identifier for an arrowhead with the interior of the lines not filled in.
     */
    public static final int EMPTY_ARROW = 2;
    /**
     * Arrowhead style identifier for no arrowhead.
     */
    public static final int NONE = 3;
    /**
     * Line style identifier for a solid line.
     */
    public static final int LS_SOLID = 0;
    /**
     * Line style identifier for a dotted line.
     */
    public static final int LS_DOTTED = 1;
    private static GlobalProperties defaultProperties = null;

    private static final Line2D.Double scratchLine = new Line2D.Double();

    /*-- preferences --*/
    //  The color of the edges.
    private static Color defaultColor = Color.BLACK;

    private static final int labelSide = 1;
    private int allowedActions;
    private GlobalProperties properties;
    private Node head;
    private Node tail;
    private int headTerminator = NONE;
    private int tailTerminator = NONE;
    private int lineStyle = LS_SOLID;
    private DPoint3[] bends;
    private DPoint3[] savedBends;
    private String label;
    private boolean bidirectional;
    //  The typeface of the label of the edge.
    private Font font;
    private boolean hidden;
    private boolean temporarilyHidden;
    // creation index is used to order nodes/edges in the order they were created (a kind of time-stamp)
    private long creationIndex;
    /**
     * Counter for the creation indexes.
     */
    private static long nextCreationIndex = 0;

    /**
     * Constructs an Edge object; the boolean argument is not used.
     *
     * @param tail the Edge's tail Node.
     * @param head the Edge's head Node.
     * @param bend the Edge's bendings.
     * @param flag not used.
     * @param gp   the global properties.
     */
    public Edge(Node tail, Node head, DPoint3[] bend, boolean flag, GlobalProperties gp) {
        this(tail, head, bend, gp);
    }

    /**
     * Constructs a bendless Edge, with no bends at all.
     *
     * @param tail the Edge's tail Node.
     * @param head the Edge's head Node.
     * @param gp   the global properties.
     */
    public Edge(Node tail, Node head, GlobalProperties gp) {
        if (gp == null) {
            // use the default properties (allowed actions)
            if (Edge.defaultProperties == null) {
                defaultProperties = new EdgeGlobalProperties();
            }

            this.properties = Edge.defaultProperties;
        } else {
            this.properties = gp;
        }

        this.allowedActions = this.properties.getAllowedActions();
        this.head = head;
        this.tail = tail;
        this.label = null;
        this.bends = new DPoint3[0];
        this.creationIndex = Edge.nextCreationIndex++;
    }

    /**
     * Constructs an Edge object from its GML description.
     *
     * @param tail    the Edge's tail Node.
     * @param head    the Edge's head Node.
     * @param gml     the Edge's GML object.
     * @param globalp the global properties of the Edge.
     */
    public Edge(Node tail, Node head, GMLObject gml, GlobalProperties globalp) {
        this(tail, head, (DPoint3[]) null, globalp);
        String s;
        Integer in;

        // get the line's props. if any
        GMLObject prop = gml.getGMLSubObject(lookupStrings[18], 3, false);

        if (prop != null) {
            // lineStyle
            if ((in = (Integer) prop.getValue(lookupStrings[9], 0)) != null) {
                this.lineStyle = in.intValue();
            }

            // bidirectional
            if ((in = (Integer) prop.getValue(lookupStrings[6], 0)) != null) {
                this.bidirectional = in.intValue() != 0;
            }

            // headTerminator
            if ((in = (Integer) prop.getValue(lookupStrings[0], 0)) != null) {
                this.headTerminator = in.intValue();
            }

            // tailTerminator
            if ((in = (Integer) prop.getValue(lookupStrings[2], 0)) != null) {
                this.tailTerminator = in.intValue();
            }

            // go over all the Points
            final int initialNumPoints = 10;
            int numBends = initialNumPoints;
            int numPoints = 0;
            Double dx;
            Double dy;
            Double dz;
            DPoint3[] tmpBends = new DPoint3[numBends];
            GMLObject point = prop.getGMLSubObject(lookupStrings[15], 3, false);

            while (point != null) {
                dx = (Double) point.getValue("", 1);
                dy = (Double) point.getValue("", 1);
                dz = (Double) point.getValue("", 1);

                if (dx != null && dy != null) {
                    if (numPoints >= numBends) {
                        // allocate more memory for the Points, if needed
                        numBends = numPoints * 2;

                        DPoint3[] nextTmpBends = new DPoint3[numBends];
                        System.arraycopy(tmpBends, 0, nextTmpBends, 0, numPoints);
                        tmpBends = nextTmpBends;
                    }

                    // set this point
                    tmpBends[numPoints++] = new DPoint3(dx, dy, dz == null ? 0. : dz.doubleValue());
                }

                point = prop.getNextGMLSubObject();
            }

            this.bends = new DPoint3[numPoints];
            System.arraycopy(tmpBends, 0, this.bends, 0, numPoints);
        }

        // parse label
        if ((s = (String) gml.getValue(lookupStrings[17], 2)) != null) {
            this.label = s;
        }

        // hidden
        if ((in = (Integer) gml.getValue(lookupStrings[4], 0)) != null) {
            this.hidden = (in.intValue() & 1) != 0;
        }
    }

    /**
     * Constructs an Edge object.
     *
     * @param tail selected tail
     * @param head selected head
     * @param bend selected bendings
     * @param gp   selected global properties
     */
    public Edge(Node tail, Node head, DPoint3[] bend, GlobalProperties gp) {
        if (gp == null) {
            // use the default properties (allowed actions)
            if (Edge.defaultProperties == null) {
                defaultProperties = new EdgeGlobalProperties();
            }

            this.properties = Edge.defaultProperties;
        } else {
            this.properties = gp;
        }

        this.allowedActions = this.properties.getAllowedActions();
        this.head = head;
        this.tail = tail;
        this.bends = bend == null ? new DPoint3[0] : bend.clone();
        this.label = "";
        this.creationIndex = Edge.nextCreationIndex++;
    }

    /**
     * Creates a new instance of Edge and initializes it with a label.
     *
     * @param tail      the Edge's tail Node.
     * @param head      the Edge's head Node.
     * @param bend      the Edge's bendings.
     * @param thisLabel the Edge's label.
     * @param gp        the global properties.
     */
    public Edge(Node tail, Node head, DPoint3[] bend, String thisLabel, GlobalProperties gp) {
        this(tail, head, bend, gp);
        this.label = thisLabel;
    }

    /**
     * Create a new Edge object, and set its arrow-head types and the line type.
     * There are no bends.
     *
     * @param tail          the Edge's tail Node.
     * @param head          the Edge's head Node.
     * @param headArrow     the type of arrow-head to draw adjacent to the tail.
     * @param nodeArrow     the type of arrow-head to draw adjacent to the head.
     * @param thisLineStyle the line style.
     * @param gp            the global properties.
     */
    public Edge(Node tail, Node head, int headArrow, int nodeArrow, int thisLineStyle,
                GlobalProperties gp) {
        this(tail, head, gp);
        this.headTerminator = nodeArrow;
        this.tailTerminator = headArrow;
        this.lineStyle = thisLineStyle;
    }

    /**
     * Constructs as new Edge from a head, a tail and arrowheads.
     *
     * @param tail      the Edge's tail Node.
     * @param head      the Edge's head Node.
     * @param tailArrow the type of arrow-head to be drawn adjacent to the tail.
     * @param headArrow the type of arrow-head to be drawn adjacent to the head.
     * @param gp        the global properties.
     **/
    public Edge(Node tail, Node head, int tailArrow, int headArrow, GlobalProperties gp) {
        this(tail, head, gp);
        this.headTerminator = headArrow;
        this.tailTerminator = tailArrow;
    }

    /**
     * Sets the highlight color for Edges and their labels.
     *
     * @param newColor the new highlight color.
     */
    public static void initColors(Color newColor) {
        Edge.defaultColor = OutlineColor.outlineColor(newColor);
    }

    private static void drawLine(Graphics2D g2,
                                 double x1, double y1,
                                 double x2, double y2) {
        if (x1 < x2 || (x1 == x2 && y1 < y2)) {
            Edge.scratchLine.setLine(x1, y1, x2, y2);
        } else {
            Edge.scratchLine.setLine(x2, y2, x1, y1);
        }

        g2.draw(Edge.scratchLine);
    }

    /**
     * Adds a bend after the last bend, or before the first one if the Edge has no tail.
     *
     * @param newBend the bend that is to be added.
     */
    public void addBend(DPoint3 newBend) {
        DPoint3[] oldBends = this.bends;
        DPoint3[] newBends = new DPoint3[oldBends.length + 1];

        if (tail == null) {
            System.arraycopy(oldBends, 0, newBends, 1, oldBends.length);
            newBends[0] = newBend;
        } else {
            System.arraycopy(oldBends, 0, newBends, 0, oldBends.length);
            newBends[oldBends.length] = newBend;
        }

        this.bends = newBends;
    }

    /**
     * Allow actions by this edge.
     *
     * @param actions the actions for this edge to allow (OR'ed int)
     */
    public void allowActions(int actions) {
        this.allowedActions |= actions;
    }

    /**
     * Returns whether or not the given actions are allowed.
     *
     * @param actions the actions to test (OR'ed int)
     * @return true if all of the actions are allowed, false otherwise
     */
    public boolean areAllowed(int actions) {
        return (this.allowedActions & actions) == actions;
    }

    /**
     * Creates an Edge with the same properties and bends as this one between the given nodes.
     *
     * @param newTail tail.
     * @param newHead head.
     * @return the Edge object.
     */
    public Edge copyEdge(Node newTail, Node newHead) {
        Edge copy = this.copyEdge(newTail, newHead, null);

        copy.bends = this.bends.clone();
        return copy;
    }

    /**
     * Creates an Edge with the same properties as this one and bends set to the new parameter <b>newBend</b>.
     *
     * @param newTail the Edge's tail Node.
     * @param newHead the Edge's head Node.
     * @param newBend the new bends.
     * @return the Edge object.
     */
    public Edge copyEdge(Node newTail, Node newHead, DPoint3[] newBend) {
        Edge copy = null;
        try {
            copy = (Edge) this.clone();
            copy.properties = this.properties;
            copy.tail = newTail;
            copy.head = newHead;
            copy.bends = newBend == null ? new DPoint3[0] : newBend.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Removes the actions the Edge is not allowed to perform.
     *
     * @param actions the actions to remove (OR'ed int)
     */
    public void disallowActions(int actions) {
        this.allowedActions &= ALL - actions;
    }

    /**
     * Draws the edge with its arrowheads and its label.
     *
     * @param g        the Graphics context to draw on.
     * @param Rotation the transformation matrix.
     * @param zoomed   if the graph is zoomed.
     */
    public void draw(Graphics2D g, Matrix44 Rotation, boolean zoomed, DrawingMode mode, boolean showEdgeEndings) {
        if ((this.head == null || this.tail == null) && this.bends.length == 0) {
            return; //we've got an apparent edge
        }

        BasicStroke s = (BasicStroke) g.getStroke();
        int lineWidth = (int) s.getLineWidth();

        g.setColor(this.getColor(mode));

        DPoint3 realHeadPnt = null;
        DPoint3 realTailPnt = null;

        DPoint3 tailPnt;
        DPoint3 headPnt;
        DPoint3 anchorPnt;
        DPoint3 endPnt = null;
        DPoint3 startPnt = null;

        if (this.bends.length == 0) {
            if (this.head != null) {
                realHeadPnt = this.head.getPosition3();
            }

            if (this.tail != null) {
                realTailPnt = this.tail.getPosition3();
            }

            headPnt = realHeadPnt;
            tailPnt = realTailPnt;
        } else {
            headPnt = this.bends[0];
            tailPnt = this.bends[this.bends.length - 1];
        }

        if (headPnt != null) {
            headPnt = headPnt.transform(Rotation);
        }

        if (tailPnt != null) {
            tailPnt = tailPnt.transform(Rotation);
        }

        if (this.tail != null) {
            anchorPnt = this.tail.intersectWithLineTo(headPnt, zoomed, Rotation, g, mode).fit(lineWidth);
            endPnt = anchorPnt;
        }

        if (this.head != null) {
            anchorPnt = this.head.intersectWithLineTo(tailPnt, zoomed, Rotation, g, mode).fit(lineWidth);
            startPnt = anchorPnt;
        }

        if (this.head == this.tail && this.bends.length == 0) {
            if (startPnt != null && endPnt != null) {
                anchorPnt = endPnt.translate(1., 0., 0.);
                startPnt = anchorPnt;
            }
        }

        // draw the head arrow at startPnt
        DPoint3 anchor2Pnt = null;
        DPoint3 anchor1Pnt = null;

        if (startPnt != null && tailPnt != null) {
            DPoint3 anchorAndFit = tailPnt.fit(lineWidth);

            if (anchorAndFit.sameIntXY(startPnt)) {
                //head and tail of the arrow are really close.
                anchorAndFit = anchorAndFit.translate(-10., 0., 0.);
            }

            anchor2Pnt = this.drawArrow(g, anchorAndFit, startPnt, this.headTerminator, Rotation, showEdgeEndings, lineWidth);
        }

        if (headPnt != null) {
            headPnt = headPnt.fit(lineWidth);
        }

        if (endPnt != null && headPnt != null) {
            if (headPnt.sameIntXY(endPnt)) {
                //head and tail of the arrow are really close.
                headPnt = headPnt.translate(-10., 0., 0.);
            }

            // draw the tail arrow at endPnt
            anchor1Pnt = this.drawArrow(g, headPnt, endPnt, this.bidirectional ? this.headTerminator : this.tailTerminator,
                    Rotation, showEdgeEndings, lineWidth);
        }

        DPoint3 pnt1;
        DPoint3 pnt2;
        int i = 0;
        BasicStroke oldStroke = null;

        if (this.lineStyle == LS_DOTTED) {
            oldStroke = s;
            BasicStroke newStroke = new BasicStroke(lineWidth,
                    s.getEndCap(), s.getLineJoin(), s.getMiterLimit(),
                    new float[]{3 * lineWidth, 3 * lineWidth}, 0f);

            g.setStroke(newStroke);
        }

        // draw lines from bends
        if (this.bends.length != 0 && this.bends[0] != null) {
            pnt2 = this.bends[0].transformAndFit(Rotation, lineWidth);

            if (anchor1Pnt != null) {
                Edge.drawLine(g, anchor1Pnt.x(), anchor1Pnt.y(), pnt2.x(), pnt2.y());
            }

            for (i = 1; i < this.bends.length; i++) {
                pnt1 = pnt2;
                pnt2 = this.bends[i].transformAndFit(Rotation, lineWidth);
                Edge.drawLine(g, pnt1.x(), pnt1.y(), pnt2.x(), pnt2.y());
            }

            if (anchor2Pnt != null) {
                Edge.drawLine(g, pnt2.x(), pnt2.y(), anchor2Pnt.x(), anchor2Pnt.y());
            }
        } else {
            // If no bends, draw one edge
            if (anchor1Pnt != null && anchor2Pnt != null) {
                Edge.drawLine(g, anchor1Pnt.x(), anchor1Pnt.y(), anchor2Pnt.x(), anchor2Pnt.y());
            }
        }

        // reverse stroke change if any
        if (oldStroke != null) {
            g.setStroke(oldStroke);
        }

        // label
        if (mode != DrawingMode.OUTLINE) {
            if (this.label != null && !this.label.isEmpty() && startPnt != null && endPnt != null) {
                g.setColor(this.getLabelColor());

                if (this.bends.length == 0) {
                    pnt1 = startPnt;
                } else {
                    pnt1 = headPnt;
                }

                if (pnt1 != null) {
                    // avoid a zero-length direction for the label
                    if (Double.compare(endPnt.x(), pnt1.x()) == 0 && Double.compare(endPnt.y(), pnt1.y()) == 0) {
                        pnt1 = pnt1.translate(1, 0, 0);
                    }

                    // The label is put at the mid point of the segment.
                    double x = (endPnt.x() + pnt1.x()) / 2;
                    double y = (endPnt.y() + pnt1.y()) / 2;
                    double angle = Math.atan2(-(pnt1.y() - endPnt.y()), pnt1.x() - endPnt.x());
                    this.drawLabel(this.label, angle, (int) x, (int) y, g, Rotation);
                }
            }
        }
    }

    /**
     * Draws an arrowhead of the given type.
     *
     * @param g        the Graphics context the arrow is to be drawn on.
     * @param startPnt 1st point of the line-segment.
     * @param endPnt   2nd point of the line-segment.
     * @param arrow    the type of arrow.
     * @param Rotation the transformation matrix.
     * @param zoomed   if the graph is zoomed.
     * @param Width    the width of the line.
     * @return the point where the line meets the arrow, or null.
     */
    public DPoint3 drawArrow(Graphics2D g, DPoint3 startPnt, DPoint3 endPnt, int arrow,
                             Matrix44 Rotation, boolean zoomed, int Width) {
        // position's:
        float ex;
        float ey;
        float sx;
        float sy;

        // vectors:
        float xab;
        float yab;
        float alen;

        // end point of the complete arrow
        ex = (float) endPnt.x();
        ey = (float) endPnt.y();

        // vector
        xab = (float) startPnt.x() - ex;
        yab = (float) startPnt.y() - ey;
        alen = (float) Math.sqrt(xab * xab + yab * yab);

        if (arrow == Edge.NONE) {
            return new DPoint3(ex + Width / 2f / alen * xab, ey + Width / 2f / alen * yab, 0.);
        }

        Font tmpFont = Rotation.scaledFont(this.getFont());
        g.setFont(tmpFont);

        FontMetrics fm = g.getFontMetrics();
        // Make the arrow look good for small sizes:
        float side = (float) Math.ceil((fm.getHeight()) * 0.55 + 0.5);

        if (zoomed) {
            // Make the arrow look bigger when zoomed in
            side = (float) Math.ceil(side * 1.5);
        }

        if ((Width & 1) == 1) {
            // if odd widths, make this work fine too
            side -= 0.5f;
        }

        // correct the x size for the aspect of the matrix
        float side2 = (float) (side * Rotation.scaleX / Rotation.scaleY);

        sx = ex + side2 / alen * xab;
        sy = ey + side / alen * yab;

        float sx2 = sx;
        float sy2 = sy;

        DPoint3 anchor;

        if (arrow == Edge.EMPTY_ARROW || arrow == Edge.SOLID_ARROW) {
            anchor = new DPoint3(sx, sy, 0.);
        } else {
            anchor = null;
        }

        // the base corners of the arrowhead
        float side3;
        float sx3;
        float sy3;

        side3 = side2 * (0.57735f);

        // rotate 90 degrees
        sx3 = sx + side3 / alen * yab;
        sy3 = sy - side * 0.57735f / alen * xab;

        // rotate -90 degrees
        float sx4 = sx2 - side3 / alen * yab;
        float sy4 = sy2 + side * 0.57735f / alen * xab;

        float sx5;
        float sy5;
        float sx6;
        float sy6;
        GeneralPath arrowShape;

        if (arrow == Edge.SOLID_ARROW) {
            arrowShape = new GeneralPath();
            arrowShape.moveTo(sx4, sy4);
            arrowShape.lineTo(ex, ey);
            arrowShape.lineTo(sx3, sy3);
            arrowShape.closePath();
            g.fill(arrowShape);
            return anchor;
        }

        // tip of the notch at the back of the arrowhead
        float tipX = ex + 2f * Width / alen * xab;
        float tipY = ey + 2f * Width / alen * yab;
        float baseX;
        float baseY;

        if (arrow == Edge.EMPTY_ARROW) {
            baseX = ex + (side2 - Width) / alen * xab;
            baseY = ey + (side - Width) / alen * yab;
        } else {
            baseX = ex + side2 / alen * xab;
            baseY = ey + side / alen * yab;
            anchor = new DPoint3(tipX, tipY, 0.);
        }

        float innerSide = side2 - (arrow == Edge.EMPTY_ARROW ? 3f * Width : 2f * Width);

        sx5 = baseX + innerSide * 0.57735f / alen * yab;
        sy5 = baseY - innerSide * 0.57735f / alen * xab;
        sx6 = baseX - innerSide * 0.57735f / alen * yab;
        sy6 = baseY + innerSide * 0.57735f / alen * xab;

        switch (arrow) {
            case ARROW:
                arrowShape = new GeneralPath();
                arrowShape.moveTo(sx4, sy4);
                arrowShape.lineTo(ex, ey);
                arrowShape.lineTo(sx3, sy3);
                arrowShape.lineTo(sx5, sy5);
                arrowShape.lineTo(tipX, tipY);
                arrowShape.lineTo(sx6, sy6);
                arrowShape.closePath();
                g.fill(arrowShape);
                break;
            case EMPTY_ARROW:
                arrowShape = new GeneralPath();
                arrowShape.moveTo(sx4, sy4);
                arrowShape.lineTo(ex, ey);
                arrowShape.lineTo(sx3, sy3);
                arrowShape.closePath();
                arrowShape.moveTo(sx6, sy6);
                arrowShape.lineTo(sx5, sy5);
                arrowShape.lineTo(tipX, tipY);
                arrowShape.closePath();
                g.fill(arrowShape);
                break;
        }

        return anchor;
    }

    // Draws 'label' on 'g' rotated 'angle' radians,
    // having the center of the string at '(x,y)'.
    public void drawLabel(String label, double angle, int x, int y,
                          Graphics2D g, Matrix44 Rotation) {
        Font tmpFont = Rotation.scaledFont(this.getFont());

        g.setFont(tmpFont);

        FontMetrics fm = g.getFontMetrics();
        int stringWidth = fm.stringWidth(label);
        int stringHeight = fm.getHeight();

        if (stringWidth == 0 || stringHeight == 0) {
            return;
        }

        AffineTransform oldXform = g.getTransform();

        g.translate(x, y);

        if (angle > Math.PI / 2.) {
            angle -= Math.PI;
        } else if (angle < -Math.PI / 2.) {
            angle += Math.PI;
        }

        // Rotate the coordinate system such that the x axis coincides with the line
        g.rotate(-angle);

        g.drawString(label, -stringWidth / 2f, -fm.getDescent());

        g.setTransform(oldXform);
    }

    /**
     * Gets allowed actions.
     *
     * @return an OR'ed int of all the allowed actions for this Edge
     */
    public int getAllowedActions() {
        return this.allowedActions;
    }

    /**
     * Returns a given bend.
     *
     * @param BPnt index.
     * @return the point of the bend.
     */
    public DPoint3 getBend(int BPnt) {
        return this.bends[BPnt];
    }

    /**
     * Gets bidirectional.
     *
     * @return boolean 'true' if the Edge is drawn as a bi-directional edge
     */
    public boolean getBidirectional() {
        return this.bidirectional;
    }

    /**
     * Gets color.
     *
     * @param mode the drawing mode
     * @return the color
     */
    public Color getColor(DrawingMode mode) {
        return Edge.defaultColor;
    }

    /**
     * Returns the point where the Edge attaches at its head end (or at its tail end if it has no head).
     *
     * @param endPnt   the point where the edge ends.
     * @param zoomed   determines if the drawing is in a zoomed context.
     * @param Rotation the matrix of rotation of the Edge.
     * @param g        the graphics context.
     * @return the point of intersection.
     */
    public DPoint3 getEndPoint(DPoint3 endPnt, boolean zoomed, Matrix44 Rotation, Graphics2D g, DrawingMode mode) {
        if (this.head == null) {
            // the tail and not the head must be adjusted
            if (this.bends.length > 0) {
                return this.bends[this.bends.length - 1].transform(Rotation);
            } else {
                endPnt = this.tail.intersectWithLineTo(endPnt, zoomed, Rotation, g, mode);
            }
        } else if (this.bends.length > 0) {
            endPnt = this.bends[0].transform(Rotation);
        } else {
            endPnt = this.head.intersectWithLineTo(endPnt, zoomed, Rotation, g, mode);
        }

        return endPnt;
    }

    /**
     * Gets the endpoints of the Edge.
     *
     * @param Rotation the matrix of rotation of the Edge
     * @param endPnt   whether the drawing is zoomed.
     * @param width    the width of the line.
     * @return the head end point and the tail end point
     */
    public DPoint3[] getEndPoints(Matrix44 Rotation, boolean endPnt, int width) {
        DPoint3[] bArray;
        DPoint3 anchT;
        DPoint3 anchH;
        int numberBends = this.bends.length;

        DPoint3 headPnt;
        DPoint3 tailPnt;

        if (numberBends == 0) {
            headPnt = this.head.getPosition3();
            tailPnt = this.tail.getPosition3();
        } else {
            headPnt = this.getBend(0);
            tailPnt = this.getBend(numberBends - 1);
        }

        headPnt = headPnt.transformAndFit(Rotation, width);
        tailPnt = tailPnt.transformAndFit(Rotation, width);
        anchH = this.head.intersectWithLineTo(tailPnt, endPnt, Rotation, null, DrawingMode.OUTLINE);
        anchT = this.tail.intersectWithLineTo(headPnt, endPnt, Rotation, null, DrawingMode.OUTLINE);
        bArray = new DPoint3[]{anchH, anchT};

        return bArray;
    }

    /**
     * Gets font.
     *
     * @return the font
     */
    public Font getFont() {
        if (this.font == null) {
            Font defaultFont = UIManager.getFont(lookupStrings[13]);

            if (defaultFont == null) {
                return new Font(lookupStrings[10], Font.PLAIN, 12);
            }

            return defaultFont.deriveFont(12f);
        }

        return this.font;
    }

    /**
     * Returns the head of the Edge.
     *
     * @return the head.
     */
    public Node getHead() {
        return this.head;
    }

    /**
     * Gets head terminator.
     *
     * @return the head terminator
     */
    public int getHeadTerminator() {
        return this.headTerminator;
    }

    /**
     * Gets label.
     *
     * @return the label of the Edge
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Gets label color.
     *
     * @return the label color
     */
    public Color getLabelColor() {
        return Edge.defaultColor;
    }

    /**
     * Gets line style.
     *
     * @return the line style
     */
    public int getLineStyle() {
        return this.lineStyle;
    }

    /**
     * Gets the number bends.
     *
     * @return the number bends
     */
    public int getNumBends() {
        return this.bends.length;
    }

    /**
     * Returns the tail of the Edge.
     *
     * @return the tail.
     */
    public Node getTail() {
        return this.tail;
    }

    /**
     * Gets tail terminator.
     *
     * @return the tail terminator
     */
    public int getTailTerminator() {
        return this.tailTerminator;
    }

    /**
     * Inserts a new bend point <b>(X,Y,Z)</b> at the given index.
     *
     * @param X    X value of the 3D point.
     * @param Y    Y value of the 3D point.
     * @param Z    Z value of the 3D point.
     * @param BPnt index of the bend point.
     */
    public void insertBend(double X, double Y, double Z, int BPnt) {
        DPoint3[] oldBends = this.bends;
        DPoint3[] newBends = new DPoint3[oldBends.length + 1];

        if (BPnt > 0) {
            System.arraycopy(oldBends, 0, newBends, 0, BPnt);
        }

        if (BPnt < oldBends.length) {
            System.arraycopy(oldBends, BPnt, newBends, BPnt + 1, oldBends.length - BPnt);
        }

        newBends[BPnt] = new DPoint3(X, Y, Z);
        this.bends = newBends;
    }

    /**
     * Returns whether the transformed Edge intersects the given rectangle.
     *
     * @param g        the graphics context.
     * @param selected enlarges the rectangle further when arrowheads are present.
     * @param clip0    first point of clip rect.
     * @param clip1    second point of clip rect.
     * @param Rotation the matrix of rotation of the edge.
     * @return true if the Edge intersects the rectangle.
     */
    public boolean intersects(Graphics2D g, boolean selected, DPoint3 clip0, DPoint3 clip1, Matrix44 Rotation) {
        int numberBends = this.bends.length;
        DPoint3 anchT = null;
        DPoint3 anchH = null;

        if (this.tail != null) {
            anchT = this.tail.getPosition3().transform(Rotation);
        }

        if (this.head != null) {
            anchH = this.head.getPosition3().transform(Rotation);
        }

        if ((anchT != null && anchH != null) || numberBends != 0) {
            DPoint3 clip00 = clip0;
            DPoint3 clip11 = clip1;

            // if either terminator is present, adjust clip
            if (this.headTerminator != NONE || this.tailTerminator != NONE) {
                double extraValue = (getFont().getSize() * Rotation.scaleY * 0.55) + 0.5;

                if (selected) {
                    extraValue *= 1.6;
                }

                clip00 = clip00.translate(-extraValue, -extraValue, 0.);
                clip11 = clip11.translate(extraValue, extraValue, 0.);
            }
            if (numberBends == 0) {
                return Edge.segmentIntersectsBox(clip00, clip11, anchT, anchH);
            }

            DPoint3 bit;
            DPoint3 bit2 = bit = this.bends[0].transform(Rotation);

            if (anchT != null && Edge.segmentIntersectsBox(clip00, clip11, anchT, bit)) {
                return true;
            }

            for (int i = 0; i < numberBends - 1; i++) {
                bit = bit2;
                bit2 = this.bends[i + 1].transform(Rotation);

                if (Edge.segmentIntersectsBox(clip00, clip11, bit, bit2)) {
                    return true;
                }
            }

            return anchH != null && Edge.segmentIntersectsBox(clip00, clip11, anchH, bit2);
        }

        return false;
    }

    /**
     * Returns whether the untransformed Edge intersects the given rectangle.
     *
     * @param g        the g
     * @param selected the selected
     * @param clip0    the clip 0
     * @param clip1    the clip 1
     * @param Rotation the rotation
     * @return the boolean
     */
    public boolean intersectsXYPlane(Graphics2D g, boolean selected, DPoint3 clip0, DPoint3 clip1, Matrix44 Rotation) {
        int numberBends = this.bends.length;
        DPoint3 anchT = null;
        DPoint3 anchH = null;

        if (this.tail != null) {
            anchT = this.tail.getPosition3();
        }

        if (this.head != null) {
            anchH = this.head.getPosition3();
        }

        if ((anchT != null && anchH != null) || numberBends != 0) {
            DPoint3 clip00 = clip0;
            DPoint3 clip11 = clip1;

            // if either terminator is present, adjust clip
            if (this.headTerminator != NONE || this.tailTerminator != NONE) {
                double extraValue = (getFont().getSize() * Rotation.scaleY * 0.55) + 0.5;

                if (selected) {
                    extraValue *= 1.6;
                }

                clip00 = clip00.translate(-extraValue, -extraValue, 0.);
                clip11 = clip11.translate(extraValue, extraValue, 0.);
            }
            if (numberBends == 0) {
                return Edge.segmentIntersectsBox(clip00, clip11, anchT, anchH);
            }

            if (anchT != null && Edge.segmentIntersectsBox(clip00, clip11, anchT, this.bends[0])) {
                return true;
            }

            for (int i = 0; i < numberBends - 1; i++) {
                if (Edge.segmentIntersectsBox(clip00, clip11, this.bends[i], this.bends[i + 1])) {
                    return true;
                }
            }

            return anchH != null && Edge.segmentIntersectsBox(clip00, clip11, anchH, this.bends[numberBends - 1]);
        }

        return false;
    }

    /**
     * Determines if the Edge is hidden.
     *
     * @return boolean.
     */
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Determines if the Edge is temporarily hidden.
     *
     * @return true if temporarily hidden.
     */
    public boolean isTemporarilyHidden() {
        return this.temporarilyHidden;
    }

    /**
     * Determines if the edge is visible.
     *
     * @return true if the edge is visible
     */
    public boolean isVisible() {
        if (this.head == null || this.tail == null) {
            return true; // we've got ourselves an apparent edge
        }

        return !this.hidden && !this.temporarilyHidden && this.head.isVisible() && this.tail.isVisible();
    }

    /**
     * Shifts all the bends of the Edge by a given amount.
     *
     * @param moveX amount for the X-axis.
     * @param moveY amount for the Y-axis.
     */
    public void move(double moveX, double moveY) {
        for (int i = 0; i < this.bends.length; i++) {
            this.bends[i] = this.bends[i].translate(moveX, moveY, 0.);
        }
    }

    /**
     * Removes all the bends from the Edge.
     */
    public void removeAllBends() {
        this.bends = new DPoint3[0];
    }

    /**
     * Removes from the Edge one of its bends.
     */
    public void removeBend() {
        removeBend(this.tail == null ? 0 : this.bends.length - 1);
    }

    /**
     * Removes a given bend from the Edge.
     *
     * @param BPnt index of the bend.
     */
    public void removeBend(int BPnt) {
        DPoint3[] oldBends = this.bends;
        DPoint3[] newBends = new DPoint3[oldBends.length - 1];

        if (BPnt > 0) {
            System.arraycopy(oldBends, 0, newBends, 0, BPnt);
        }

        if (BPnt < oldBends.length - 1) {
            System.arraycopy(oldBends, BPnt + 1, newBends, BPnt, oldBends.length - BPnt - 1);
        }

        this.bends = newBends;
    }

    /**
     * Returns a copy of this Edge with head and tail swapped and the bends in reverse order.
     *
     * @return the reversed Edge.
     */
    public Edge reverseEdge() {
        int numberOfBends = this.bends.length;
        DPoint3[] reversedBends = new DPoint3[numberOfBends];

        for (int BPnt = 0; BPnt < numberOfBends; BPnt++) {
            reversedBends[BPnt] = this.bends[(numberOfBends - 1) - BPnt];
        }

        return this.copyEdge(this.head, this.tail, reversedBends);
    }

    /**
     * Saves the state of the bends for slides.
     */
    public void saveState() {
        this.savedBends = bends.clone();
    }

    /**
     * Sets the allowed actions of the edge.
     *
     * @param state the allowed actions for an edge (OR'ed int)
     */
    public void setAllowedActions(int state) {
        this.allowedActions = state;
    }

    /**
     * Sets the given bend.
     *
     * @param BPnt index of the bend.
     * @param X    value of the tridimensional bend point.
     * @param Y    value of the tridimensional bend point.
     * @param Z    value of the tridimensional bend point.
     */
    public void setBend(int BPnt, double X, double Y, double Z) {
        this.bends[BPnt] = new DPoint3(X, Y, Z);
    }

    /**
     * Sets a bend.
     *
     * @param BPnt index of the bend.
     * @param pnt  the point to which the bend is set.
     */
    public void setBend(int BPnt, DPoint3 pnt) {
        this.bends[BPnt] = pnt;
    }

    /**
     * Sets the bend array of the Edge.
     *
     * @param bends the Bend array.
     */
    public void setBends(DPoint3[] bends) {
        this.bends = bends == null ? new DPoint3[0] : bends.clone();
    }

    /**
     * Sets bidirectional.
     *
     * @param bidirectional the bidirectional
     */
    public void setBidirectional(boolean bidirectional) {
        this.bidirectional = bidirectional;
    }

    /**
     * Sets font.
     *
     * @param font the font
     */
    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Populates the Edge's GML object, including the label and the line properties.
     *
     * @param gml the Edge's GML representation.
     */
    public void setGMLvalues(GMLObject gml) {
        setGMLvalues(gml, false);
    }

    /**
     * Populates the Edge's GML object.
     *
     * @param gml               the Edge's GML representation.
     * @param stripEdgeLookLook if <b>true</b> the label, the hidden flag and the line style aren't saved.
     */
    public void setGMLvalues(GMLObject gml, boolean stripEdgeLookLook) {
        // set source & target
        gml.setValue(lookupStrings[8], 0, this.head.getIdObject());
        gml.setValue(lookupStrings[3], 0, this.tail.getIdObject());

        // line properties:
        GMLObject tmpGML = new GMLObject(lookupStrings[5], 3);
        GMLObject tmpGMLPoint;
        DPoint3[] tmpBends;

        gml.addObjectToEnd(tmpGML);

        if (!stripEdgeLookLook) {
            if (this.lineStyle != LS_SOLID) {
                tmpGML.setValue(lookupStrings[14], 0, this.lineStyle);
            }

            if (this.bidirectional) {
                tmpGML.setValue(lookupStrings[7], 0, 1);
            }

            if (this.headTerminator != NONE) {
                tmpGML.setValue(lookupStrings[16], 0, this.headTerminator);
            }

            if (this.tailTerminator != NONE) {
                tmpGML.setValue(lookupStrings[19], 0, this.tailTerminator);
            }
        }

        // if we have any Points
        tmpBends = this.bends;

        for (DPoint3 tmpBend : tmpBends) {
            tmpGMLPoint = new GMLObject(lookupStrings[11], 3);
            tmpGML.addObjectToEnd(tmpGMLPoint);

            tmpGMLPoint.setValue("", 1, tmpBend.z());
            tmpGMLPoint.setValue("", 1, tmpBend.y());
            tmpGMLPoint.setValue("", 1, tmpBend.x());
        }

        if (!stripEdgeLookLook) {
            // Set the label :
            gml.setValue(lookupStrings[12], 2, this.label);

            // hidden:
            gml.setValue(lookupStrings[1], 0, this.hidden ? 1 : 0);
        }
    }

    /**
     * Method setHead sets the head node.
     *
     * @param newHead The head that is set.
     */
    public void setHead(Node newHead) {
        this.head = newHead;
    }

    /**
     * Sets head terminator.
     *
     * @param terminator the terminator
     */
    public void setHeadTerminator(int terminator) {
        this.headTerminator = terminator;
    }

    /**
     * Sets hidden.
     *
     * @param hidden the hidden
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Set the label of the Edge.
     *
     * @param label the new label for the Edge
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets line style.
     *
     * @param lineStyle the line style
     */
    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * Set a new tail for the Edge
     *
     * @param newTail the new tail.
     */
    public void setTail(Node newTail) {
        this.tail = newTail;
    }

    /**
     * Sets tail terminator.
     *
     * @param terminator the terminator
     */
    public void setTailTerminator(int terminator) {
        this.tailTerminator = terminator;
    }

    /**
     * Sets temporarily hidden.
     *
     * @param on the on
     */
    public void setTemporarilyHidden(boolean on) {
        this.temporarilyHidden = on;
    }

    /**
     * Slides the bends of the Edge, starting from the saved state.
     *
     * @param inMatrix matrix used on the Points
     * @param rotation the rotation matrix
     * @param moveFrom the first slide amount
     * @param moveTo   the second slide amount
     */
    public void slide(Matrix44 inMatrix, Matrix44 rotation, int moveFrom, int moveTo) {
        if (this.savedBends == null) {
            // We're not in a slide
            return;
        }

        for (int i = 0; i < this.bends.length; i++) {
            this.bends[i] = this.savedBends[i].slide(rotation, moveFrom, moveTo, inMatrix);
        }
    }

    private static boolean segmentIntersectsBox(DPoint3 clip0, DPoint3 clip1, DPoint3 A, DPoint3 B) {
        if ((A.x() < clip0.x()) && (B.x() < clip0.x())) {
            return false;
        }

        if ((A.x() > clip1.x()) && (B.x() > clip1.x())) {
            return false;
        }

        if ((A.y() < clip0.y()) && (B.y() < clip0.y())) {
            return false;
        }

        if ((A.y() > clip1.y()) && (B.y() > clip1.y())) {
            return false;
        }

        if (A.y() == B.y()) {
            return (A.y() >= clip0.y() && B.y() <= clip1.y());
        }

        double invLineK = (B.x() - A.x()) / (B.y() - A.y());

        double X = invLineK * (clip0.y() - A.y()) + A.x();

        if (X >= clip0.x() && X <= clip1.x()) {
            return true;
        }

        X = invLineK * (clip1.y() - A.y()) + A.x();

        if (X >= clip0.x() && X <= clip1.x()) {
            return true;
        }

        if (A.x() == B.x()) {
            return (A.x() >= clip0.x() && B.x() <= clip1.x());
        }

        double lineK = (B.y() - A.y()) / (B.x() - A.x());

        double Y = lineK * (clip0.x() - A.x()) + A.y();

        if (Y >= clip0.y() && Y <= clip1.y()) {
            return true;
        }

        Y = lineK * (clip1.x() - A.x()) + A.y();

        if (Y >= clip0.y() && Y <= clip1.y()) {
            return true;
        }

        return false;
    }

    /**
     * Gets creation index.
     *
     * @return the creation index
     */
    public long getCreationIndex() {
        return this.creationIndex;
    }

    /**
     * Get the string to be used as the basis for accessibleName.
     *
     * @return the label, or an empty string if there is none.
     */
    public String getAccessibleDescription() {
        String description = getLabel();

        if (description == null) {
            description = "";
        }

        return description;
    }

    /**
     * Decoded lookup strings.
     */
    private static final String[] lookupStrings;

    static {
        String[] strings = new String[20];
        int stringCount = 0;
        String table = "";
        int tableLength = "".length();
        char chunkLength = '\n';
        int offset = -1;

        outer:
        while (true) {
            int prefix = 83;
            offset++;
            String chunk = table.substring(offset, offset + chunkLength);
            int stage = -1;

            while (true) {
                String decoded = Edge.decodeString(prefix, Edge.toCharBuffer(chunk));

                switch (stage) {
                    case 0:
                        strings[stringCount++] = decoded;
                        if ((offset += chunkLength) < tableLength) {
                            chunkLength = table.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        strings[stringCount++] = decoded;
                        if ((offset += chunkLength) < tableLength) {
                            chunkLength = table.charAt(offset);
                            continue outer;
                        }
                        // continue with the second table
                        table = "";
                        tableLength = "".length();
                        chunkLength = '\b';
                        offset = -1;
                        break;
                }

                prefix = 117;
                offset++;
                chunk = table.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }

        lookupStrings = strings;
    }

    /* decode strings for the lookup table */
    private static char[] toCharBuffer(String str) {
        char[] charArray;
        /* convert String to char* */
        charArray = str.toCharArray();
        /* single characters get an extra xor */
        if (charArray.length < 2) {
            charArray[0] ^= (1 + (char) 32);
        }
        return charArray;
    }

    private static String decodeString(int prefix, char[] charArray) {
        int index;
        int charCode;
        int secondOffset = charArray.length;
        for (index = 0; index < secondOffset; ++index) {
            switch (index % 7) {
                case 0:
                    charCode = 78;
                    break;
                case 1:
                    charCode = 54;
                    break;
                case 2:
                    charCode = 110;
                    break;
                case 3:
                    charCode = 32;
                    break;
                case 4:
                    charCode = 55;
                    break;
                case 5:
                    charCode = 63;
                    break;
                default:
                    charCode = 33;
                    break;
            }
            charArray[index] ^= (char) (prefix ^ charCode);
        }
        return (new String(charArray)).intern();
    }

}
