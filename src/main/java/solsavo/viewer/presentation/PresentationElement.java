/*
 * Works out and caches the geometry of one drawn element: a node with link points, value boxes
 * (inside the node or hanging outside it), an optional row of fields and an optional strip of
 * array cells. It then paints and hit-tests that element. configure must run first. It reads the
 * flags and the Graphics font metrics, derives every size, and stores positions relative to the
 * node's top-left in linkPoints, valuePoints, squarePoints and dividerRects. The other getters,
 * hit tests and paint methods add those offsets to the node rectangle that getNodeRect computes
 * for a caller-supplied output rectangle. The array strip and the field row are instead placed
 * from the element's own top-left, with the array strip above the field row.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.List;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;
import solsavo.viewer.jgrdi.Value;

import unnamed.ComponentUtil;

public class PresentationElement {
	// presentation details
	public static final int NODE_LABELS = 0x1;
	/**
	 * Bit flags combined into configure's flags argument; each bit is tested on its own, and
	 * REVERSED also turns on the upward link placement that UP selects.
	 */
	public static final int VERTICAL = 0x2;
	public static final int TREE = 0x4;
	public static final int VALUES_ARE_OBJECTS = 0x8;
	public static final int SIMPLE = 0x10;
	public static final int EMBEDDED = 0x20;
	public static final int ROUND = 0x40;
	public static final int UP = 0x80;
	public static final int HASH_ARRAY_ELEMENT = 0x100;
	public static final int REVERSED = 0x200;

	// special link values
	public static final int CONTAINER_ITEM = -1;
	/**
	 * Both are negative so they cannot collide with value indices, which getItemContainingPoint
	 * returns counting from 0; CONTAINER_ITEM means the point hit the node itself, NO_ITEM that it
	 * hit nothing.
	 */
	public static final int NO_ITEM = -2;

	// field types
	public static final int FI_OBJECT = 1;
	/**
	 * Compared with FieldInfo.type() in paintFields to choose a field box's fill colour; any value
	 * other than FI_OBJECT or FI_PRIMITIVE, such as FI_ERROR, is filled with the select colour.
	 */
	public static final int FI_PRIMITIVE = 2;
	public static final int FI_ERROR = 3;

	// array types
	public static final int ADT_OBJECT = 0;
	/**
	 * ADT_OBJECT makes each array cell larger so it can hold an inset inner box, and paintArray
	 * draws that box; ADT_GENERAL fills cells with the second colour instead of the first.
	 */
	public static final int ADT_PRIMITIVE = 1;
	public static final int ADT_GENERAL = 2;

	// marking selections
	public static final int NO_SEL = -1;
	/**
	 * Values for paintArray's selectedIndex: ARRAY_SEL highlights the whole array handle, and
	 * NO_SEL matches no cell because cell indices start at 0.
	 */
	public static final int ARRAY_SEL = -2;

	/**
	 * Text drawn in the final array cell, in place of a box and index, when the array is marked as
	 * continued.
	 */
	private static final String continuedMarker = decodeString('Q', toDecodeKey(""));

	// measurements
	private int labelSpace;
	/**
	 * Horizontal distance in vertical layouts from the element's left margin to the node: the
	 * label space plus the index column, plus pointer room when there is an index column.
	 */
	private int nodeOffset;
	private int linkCount;
	private int valueCount;
	private int fontHeight;
	private int ascent;
	private int margin;
	private int border;
	/**
	 * Width of thick outlines; many sizes below are rounded so that their parity matches edge % 2,
	 * which keeps lines of odd width centred on half-pixel coordinates.
	 */
	private int edge;
	private int thinEdge;
	private int squareLength;
	private int squareSpace;
	private int arrowHeadWidth;
	private int nodeWidth;
	private int nodeHeight;
	private int arrowLength;

	// output area
	private int elementHeight;
	/**
	 * Overall element bounds, set at the end of configure; getNodeRect centres the node inside
	 * these bounds along one axis.
	 */
	private int elementWidth;
	private int valueHeight;
	private int valueInnerWidth;
	private int valueInnerHeight;
	private int valueWidth;
	private int fieldWidth;
	private int fieldNodeHeight;
	/**
	 * Per-field x of the field name, parallel to fieldPositions; configure builds both and
	 * paintFields reads both, so they must come from the same field list.
	 */
	private int[] fieldNameX;
	private int arrayElementWidth;
	private int arrayBoxHeight;
	private int arrayLabelWidth;
	private int pointerLen;
	private int[] fieldPositions;	// null when there are no fields, -1 for reference positions
	private int fieldsWidth;
	private String arrayName;
	private int arrayType;
	/**
	 * When true, the last elementTexts entry is a continuation cell: it is left out of hit testing
	 * and of the handle width, and is drawn as continuedMarker.
	 */
	private boolean arrayContinued;
	private String[] elementTexts;
	private int maxLabelWidth;

	private boolean vertical;
	private boolean reversed;
	private boolean tree;
	private boolean valuesAreObjects;
	private boolean simple;
	private boolean embedded;
	private boolean round;
	private boolean hashArrayElement;
	/**
	 * All three arrays hold positions relative to the node's top-left. valuePoints are value box
	 * corners, which can be negative when the boxes sit above the node. squarePoints are the
	 * centres of each value's square, and linkPoints are the centres of the link squares or stubs.
	 */
	private Point[] valuePoints;
	private Point2D.Double[] squarePoints;
	private Point2D.Double[] linkPoints;

	// internal lines to be painted
	private List<Rectangle> dividerRects;

	/**
	 * Hit test for the bracket handle painted around the array strip: it returns true only inside
	 * a band edge + thinEdge + 1 wide around the outer border of the real cells, never strictly
	 * inside them.
	 */
	public boolean arrayHandleContainsPoint(int x, int y) {
		// First reject points above or below the cell box once it is extended by the handle band.
		if (y < margin - (edge + thinEdge + 1) ||
					y > margin + arrayBoxHeight + (edge + thinEdge + 1)) {
			return false;
		}
		int leftX = margin + arrayLabelWidth;
		// Right end of the real cells. Neighbouring cells share one edge, so n cells span n *
		// (arrayElementWidth - edge) + edge; for example, 4 cells 20 wide with edge 2 span 74.
		int rightX = leftX +
					(elementTexts.length - (arrayContinued ? 1 : 0)) *
					(arrayElementWidth - edge) + edge;
		if (x < leftX - (edge + thinEdge + 1) || x > rightX + (edge + thinEdge + 1)) {
			return false;
		}
		// Inside the extended box, a point counts only if it lies on or beyond one of the four
		// sides of the cell area.
		return y <= margin || y >= margin + arrayBoxHeight || x <= leftX || x >= rightX;
	}

	/**
	 * Must be called before any getter, hit test or paint method, and again after the font, flags
	 * or counts change. It allocates the point arrays and the divider list anew and overwrites
	 * every measurement. linkNum and valueNum size the link and value arrays; fieldInfo and
	 * arrayInfo may be null.
	 */
	public void configure(Graphics g, String[] indexLabels, int linkNum, int valueNum,
								List<? extends FieldInfo> fieldInfo, ArrayInfo arrayInfo,
								int labelWidth, int indexWidth, int flags,
								int numberWidth10 /* measures of '0's x 10 */) {
		vertical = (flags & VERTICAL) != 0;
		reversed = (flags & REVERSED) != 0;
		tree = (flags & TREE) != 0;
		// up is local only: REVERSED forces the upward placement of links in the vertical branches
		// that read it.
		boolean up = (flags & UP) != 0 || reversed;
		valuesAreObjects = (flags & VALUES_ARE_OBJECTS) != 0;
		simple = (flags & SIMPLE) != 0;
		// Embedding applies only when there is at least one value to embed.
		embedded = valueNum > 0 && (flags & EMBEDDED) != 0;
		round = (flags & ROUND) != 0;
		hashArrayElement = (flags & HASH_ARRAY_ELEMENT) != 0;

		// take note of field array details
		if (arrayInfo == null) {
			// With no array info, elementTexts stays null, which makes getArrayAreaHeight and
			// getArrayAreaWidth return 0 and paintArray return at once.
			arrayName = null;
			elementTexts = null;
		} else {
			arrayName = arrayInfo.getFieldName();
			arrayType = arrayInfo.getType();
			arrayContinued = arrayInfo.isContinued();
			// Element texts are copied out once here, so later paints and hit tests use this
			// snapshot rather than asking arrayInfo again.
			elementTexts = new String[arrayInfo.getElementDataLength()];
			for (int i = 0; i < elementTexts.length; i++) {
				elementTexts[i] = arrayInfo.getElementData(i).text();
			}
		}

		// make link storage
		linkCount = linkNum;
		// Storage is reallocated on every configure; the layout branches below fill in the
		// entries.
		linkPoints = new Point2D.Double[linkCount];

		// make internal line storage
		dividerRects = new ArrayList<Rectangle>();

		// make value storage
		valueCount = valueNum;
		// Sized from valueNum; valuePoints[0] is set by the layout branch and the other value
		// corners are derived from it after the branches.
		valuePoints = new Point[valueCount];
		squarePoints = new Point2D.Double[valueCount];

		// record indexing details
		labelSpace = labelWidth;

		// acquire render values
		FontMetrics fm = g.getFontMetrics();
		ascent = fm.getAscent();
		fontHeight = fm.getHeight();
		// About a quarter of the line height, rounded; for example, fontHeight 14 gives 4.
		pointerLen = (fontHeight + 2) / 4;
		edge = Sizes.getThickEdge(fontHeight);
		// Tree layouts use shorter arrows. With fontHeight 15 and edge 2 this gives max(10, 6) =
		// 10 in a tree and max(15, 8) = 15 otherwise.
		arrowLength = tree ? Math.max(fontHeight * 2 / 3, edge * 3)
									: Math.max(fontHeight, edge * 4);
		// The margin is 3/8 of the line height but at least half the arrow length, rounded up.
		// With fontHeight 16 and arrowLength 16, 6 * 2 < 16, so margin becomes (16 + 1) / 2 = 8.
		margin = fontHeight * 3 / 8;
		if (margin * 2 < arrowLength) margin = (arrowLength + 1) / 2;
		border = Sizes.getNarrowBorder(fontHeight);

		// In vertical layouts the labels sit left of the node, so the label space gets extra
		// padding.
		if (vertical && labelSpace > 0) labelSpace += margin / 2 + border;
		nodeOffset = labelSpace + indexWidth;
		// An index column also needs room for its pointer triangle (pointerLen * 2) plus border
		// spacing, with twice the border when vertical.
		if (indexWidth > 0) nodeOffset += pointerLen * 2 + (vertical ? border * 2 : border);

		thinEdge = Sizes.getThinEdge(fontHeight);
		squareLength = Sizes.getNullSquare(fontHeight);
		squareSpace = Sizes.getLaunchSquare(fontHeight);
		arrowHeadWidth = Sizes.getArrowHeadWidth(fontHeight);

		// compute field and element measurements
		int textWidth = numberWidth10 * fm.stringWidth("0") / 10;
		// A value box is its text plus border and edge on both sides plus one pixel; fieldWidth
		// keeps this width before any round shrink.
		valueWidth = textWidth + (edge + border) * 2 + 1;
		// Integer halving then doubling drops the width to an even number, and adding edge % 2
		// gives it edge's parity: 41 becomes 40 with edge 2, and 41 with edge 3.
		fieldWidth = valueWidth / 2 * 2 + edge % 2;
		if (round) {
			int hCellWidth = textWidth + edge * 2 + 1;
			// A round value takes the diameter of the circle around a cell of the text width and
			// line height, 2 * sqrt((w/2)^2 + (h/2)^2), but never more than the rectangular width.
			valueWidth = Math.min((int)Math.ceil(2 * Math.sqrt((hCellWidth * hCellWidth) / 4.0 +
							(fontHeight * fontHeight) / 4.0)), valueWidth);
		}
		valueWidth = valueWidth / 2 * 2 + edge % 2;
		if (round) {
			valueHeight = valueWidth;
		} else if (hashArrayElement) {
			valueWidth = 0;
			valueHeight = 0;
		} else {
			// Line height plus borders and edges, rounded to even, then given edge's parity, or
			// thinEdge's parity for embedded values in a horizontal tree.
			valueHeight = (fontHeight + border * 2 + edge * 2 + 1) / 2 * 2 +
												(tree && !vertical && embedded ?
														thinEdge % 2 : edge % 2);
		}
		fieldNodeHeight = (fontHeight + border * 2 + edge * 2 + 1) / 2 * 2 + edge % 2;
		// Array cells take the field box size; object arrays add edge + border on each side to
		// make room for the inset inner box.
		if (arrayInfo != null) {
			arrayElementWidth = fieldWidth;
			arrayBoxHeight = fieldNodeHeight;
			if (arrayType == ADT_OBJECT) {
				arrayElementWidth += 2 * edge + 2 * border;
				arrayBoxHeight += 2 * edge + 2 * border;
			}
			// The label width includes a trailing border gap; an array with no name gets width 0.
			arrayLabelWidth = arrayName == null ? 0 :
										ComponentUtil.getStringWidth(arrayName, fm, g) + border;
		}

		// determine location data
		int squareMargin = embedded && valuesAreObjects ? border + edge : 0;
		// vertGap is the spacing between stacked value boxes. Primitive values get a negative gap
		// of two edges, so adjacent boxes overlap on their outlines, plus thinEdge unless simple.
		// squareMargin, set just above, pads the value boxes inside the node only when object
		// values are embedded.
		int vertGap;
		if (!valuesAreObjects) {
			vertGap = -edge * 2 + (simple ? 0 : thinEdge);
		} else if (vertical || embedded) {
			vertGap = embedded && !simple ? border * 2 + thinEdge : border;
		} else {
			vertGap = border * 4;
		}
		// Give vertGap the parity of thinEdge so that a thin divider centred in the gap lands on
		// whole pixels.
		if (!embedded && !simple && vertGap % 2 != thinEdge % 2) ++vertGap;
		if (vertical && linkCount == 0 && !embedded) {
			squareMargin = valueCount > 1 ? vertGap * 2 : border;
		}
		// Padding on each side of a square inside its cell: border for embedded values and for the
		// multi-link cases not excluded here, 2 * border otherwise.
		int squareGap;
		if (valueCount == 0) {
			squareGap = tree || vertical || linkCount != 2 ? border * 2 : border;
		} else if (embedded || linkCount != 0 && !(vertical && simple && linkCount == 1) &&
					!(!vertical && linkCount == 1) && !(!vertical && simple && valueCount == 1) &&
					!(tree && !vertical && valueCount == 1)) {
			squareGap = border;
		} else {
			squareGap = border * 2;
		}
		// x of the centre of the value squares inside the node; -1 until a branch sets it, and it
		// is read only by the vertical or embedded square placement further down.
		double newpointX = -1;
		// size of one square cell, including its divider line
		int newpointY = squareLength + 2 * squareGap + thinEdge;
		// distance from the node edge to the center of a link square
		double linkCenter = edge + squareGap + squareLength / 2.0;
		// Height of the value column: one empty cell when there are no values, otherwise all the
		// boxes plus the gaps between them and the margins. For example, 3 values 20 high with
		// vertGap 4 and no margin give 20 + 2 * 24 = 68.
		int outputHeight;
		if (valueCount == 0) {
			outputHeight = newpointY - thinEdge + edge * 2;
		} else if (vertical && hashArrayElement) {
			outputHeight = numberWidth10;
		} else {
			outputHeight = valueHeight + 2 * squareMargin +
							(valueCount - 1) * (valueHeight + vertGap);
		}
		// Width of the value column including its margin on both sides.
		int outputWidth = valueWidth + 2 * squareMargin;

		// Every link slot gets a default point, so a branch below that assigns only some of them
		// leaves none null.
		for (int i = 0; i < linkCount; i++) linkPoints[i] = new Point2D.Double();
		if (valueCount > 0) valuePoints[0] = new Point();
		// Round node: the node is the value circle plus margin, and the links sit on the rim,
		// spread over a 45-degree arc centred on the right side, or on the top when vertical.
		if (round) {
			nodeWidth = valueWidth + 2 * squareMargin;
			nodeHeight = valueHeight + 2 * squareMargin;

			valuePoints[0] = new Point(squareMargin, squareMargin);
			double radius = (nodeWidth - edge) / 2.0;
			double linkTheta = Math.PI / 4;
			double thetaStart = (vertical ? -Math.PI / 2 : 0) - linkTheta / 2;
			double thetaStep = linkTheta / (linkCount - 1);
			for (int i = 0; i < linkCount; i++) {
				double theta = thetaStart + i * thetaStep;
				// REVERSED mirrors the arc across the horizontal axis in vertical mode and across
				// the vertical axis otherwise.
				int yFactor = vertical && reversed ? -1 : 1;
				int xFactor = !vertical && reversed ? -1 : 1;
				// Polar to screen coordinates about the node centre; sin is subtracted because
				// screen y grows downward.
				linkPoints[i] = new Point2D.Double(nodeWidth / 2.0 + xFactor * radius * Math.cos(theta),
													nodeHeight / 2.0 - yFactor * radius * Math.sin(theta));
			}
			newpointX = valuePoints[0].x + valueWidth / 2.0;
		} else if (vertical) {
			if (embedded) {
				int groupGap;
				if (simple) {
					// Spread linkCount stubs, each edge wide, across the width with linkCount + 1
					// equal gaps of at least 2 * border. For example, width 60 with 2 links and
					// edge 2 gives (60 - 4) / 3 = 18.
					groupGap = (outputWidth - linkCount * edge) / (linkCount + 1);
					if (groupGap < border * 2) groupGap = border * 2;
					// With an even link count the gap is bumped to the parity of edge, so the
					// stubs stay symmetric on whole and half pixels.
					if (linkCount % 2 == 0 && groupGap % 2 != edge % 2) ++groupGap;
					nodeWidth = linkCount * edge + (linkCount + 1) * groupGap;
					valueWidth = nodeWidth - 2 * squareMargin;
					nodeHeight = outputHeight;

					valuePoints[0] = new Point(squareMargin, squareMargin);
					for (int i = 0; i < linkCount; i++) {
						linkPoints[i] =
									new Point2D.Double(
										groupGap + edge / 2.0 + i * (groupGap + edge),
										up ? edge / 2.0 : outputHeight - edge / 2.0);
					}
					// With two links outside tree mode, one link goes to each end. When up, link 0
					// moves to the bottom; otherwise the x positions swap and link 1 moves to the
					// top.
					if (!tree && linkCount == 2) {
						if (up) {
							linkPoints[0].y = outputHeight - edge / 2.0;
						} else {
							double tmp = linkPoints[0].x;
							linkPoints[0].x = linkPoints[1].x;
							linkPoints[1].x = tmp;
							linkPoints[1].y = edge / 2.0;
						}
					}
				} else {
					// Tree mode adds a row of link cells below the values, or above them when
					// reversed. Each cell is squareLength wide with groupGap on both sides and a
					// thin divider between cells.
					if (tree) {
						groupGap =
									(outputWidth - 2 * edge - (linkCount - 1) *
										thinEdge) / (linkCount * 2);
						if (groupGap < border) groupGap = border;
						nodeWidth = 2 * edge + (linkCount - 1) * thinEdge +
									linkCount * (groupGap * 2 + squareLength);
						valueWidth = nodeWidth - 2 * squareMargin;
						// The extra newpointY of height is the link row.
						nodeHeight = outputHeight + newpointY;

						valuePoints[0] =
									new Point(squareMargin, reversed ? newpointY + squareMargin :
												squareMargin);
						// Horizontal divider between the value area and the link row.
						dividerRects.add(new Rectangle(edge, reversed ? newpointY :
												nodeHeight - edge - newpointY,
												nodeWidth - edge - edge, thinEdge));
						int xPos = edge + groupGap;
						for (int i = 0; i < linkCount; i++) {
							linkPoints[i] =
										new Point2D.Double(xPos + squareLength / 2.0,
											reversed ? linkCenter : nodeHeight - linkCenter);
							if (i < linkCount - 1) {
								dividerRects.add(new Rectangle(xPos + squareLength + groupGap,
														reversed ? 0 : nodeHeight - edge -
														newpointY, thinEdge, newpointY));
							}
							xPos += groupGap * 2 + thinEdge + squareLength;
						}
					} else {
						// Outside tree mode the links occupy newpointY-wide columns to the left of
						// the values.
						nodeWidth = outputWidth + newpointY * linkCount;
						nodeHeight = outputHeight;
						valuePoints[0] =
									new Point(squareMargin + (linkCount > 0 ? newpointY : 0),
												squareMargin);
						// Two links take opposite corners of the first column; which corner each
						// gets depends on up.
						if (linkCount == 2) {
							if (up) {
								linkPoints[0] =
											new Point2D.Double(linkCenter, nodeHeight - linkCenter);
								linkPoints[1] =
											new Point2D.Double(nodeWidth - linkCenter, linkCenter);
							} else {
								linkPoints[0] =
											new Point2D.Double(nodeWidth - linkCenter,
												nodeHeight - linkCenter);
								linkPoints[1] =
											new Point2D.Double(linkCenter, linkCenter);
							}
						} else if (linkCount == 1) {
							linkPoints[0] = new Point2D.Double(linkCenter,
												up ? linkCenter : nodeHeight - linkCenter);
						}
					}
				}
				// The value squares are centred horizontally on the first value box.
				newpointX = valuePoints[0].x + valueWidth / 2.0;
			} else {
				// Not embedded: the node holds only links and value squares, and the value boxes
				// hang to its right, arrowLength away.
				if (simple) {
					// With links, the gap puts each stub at the centre of a square-sized slot;
					// without links, it is one whole square cell plus edges.
					int groupGap = linkCount == 0 ? squareGap * 2 + edge * 2 + squareLength :
						(squareLength - edge) / 2 + edge + squareGap;
					if (linkCount % 2 == 0 && groupGap % 2 != edge % 2) ++groupGap;
					nodeWidth = linkCount * edge + (linkCount + 1) * groupGap;
					nodeHeight = outputHeight;

					for (int i = 0; i < linkCount; i++) {
						linkPoints[i] =
									new Point2D.Double(groupGap + edge / 2.0 + i * (groupGap + edge),
													up ? edge / 2.0 : nodeHeight - edge / 2.0);
					}
					if (!tree && linkCount == 2) {    // fix ordering
						if (up) {
							linkPoints[0].y = nodeHeight - edge / 2.0;
						} else {
							double tmp = linkPoints[0].x;
							linkPoints[0].x = linkPoints[1].x;
							linkPoints[1].x = tmp;
							linkPoints[1].y = edge / 2.0;
						}
					}
					newpointX = nodeWidth / 2.0;
				} else {
					// Tree: the links form one bottom row (top when reversed), and the value
					// squares stack above that row with dividers halfway between value boxes.
					if (tree) {
						nodeWidth = linkCount * newpointY +
									edge * 2 - thinEdge;
						nodeHeight = outputHeight + newpointY;
						newpointX = nodeWidth - linkCenter;
						// Divider that separates the link row from the value squares.
						dividerRects.add(new Rectangle(edge, reversed ? newpointY : nodeHeight - edge -
													newpointY, nodeWidth - edge - edge, thinEdge));
						// Dividers between value square rows, placed within the gap between value
						// boxes.
						for (int i = 1; i < valueCount; i++) {
							dividerRects.add(new Rectangle(edge,
																(reversed ? newpointY : 0) +
																squareMargin + i * (valueHeight +
																	(vertGap - thinEdge) / 2),
																nodeWidth - edge - edge, thinEdge));
						}
						for (int i = 0; i < linkCount; i++) {
							linkPoints[i] =
										new Point2D.Double(linkCenter + i * newpointY,
											reversed ? linkCenter : nodeHeight - linkCenter);
							if (i > 0) {
								dividerRects.add(new Rectangle(edge - thinEdge + i * newpointY,
														reversed ? 0 : nodeHeight - edge -
														newpointY, thinEdge, newpointY));
							}
						}
					} else {
						// One column per link plus one shared column for the value squares at the
						// right end.
						nodeWidth = (linkCount + (valueCount > 0 ? 1 : 0)) * newpointY - thinEdge +
									edge * 2;
						nodeHeight = outputHeight;
						if (linkCount == 2) {
							if (up) {
								linkPoints[0] =
											new Point2D.Double(linkCenter, nodeHeight - linkCenter);
								linkPoints[1] =
											new Point2D.Double(linkCenter + newpointY, linkCenter);
							} else {
								linkPoints[0] =
											new Point2D.Double(linkCenter + newpointY,
												nodeHeight - linkCenter);
								linkPoints[1] = new Point2D.Double(linkCenter, linkCenter);
							}
						} else if (linkCount == 1) {
							linkPoints[0] =
										new Point2D.Double(linkCenter, up ? linkCenter :
													nodeHeight - linkCenter);
						}
						// The value squares sit at the centre of that last column.
						newpointX = nodeWidth - linkCenter;
						for (int i = 0; i < linkCount; i++) {
							dividerRects.add(new Rectangle((i + 1) * newpointY + edge - thinEdge,
													edge, thinEdge, nodeHeight - edge * 2));
						}
						// Value dividers start after the link columns and the left edge.
						int valueOffset = linkCount * newpointY + edge;
						for (int i = 1; i < valueCount; i++) {
							dividerRects.add(new Rectangle(valueOffset, squareMargin +
													i * valueHeight + (i - 1) * vertGap +
													(vertGap - thinEdge) / 2,
													nodeWidth - valueOffset - edge, thinEdge));
						}
					}
				}
				// The value boxes begin past the node's right side plus the arrow; in a reversed
				// non-simple tree they are pushed down by the link row.
				if (valueCount > 0) {
					valuePoints[0] =
								new Point(nodeWidth + arrowLength, tree && reversed && !simple ?
											newpointY + squareMargin : squareMargin);
				}
			}
		} else {
			// Horizontal embedded: the values sit inside the node with link columns beside them;
			// when reversed, the value block is placed from the right side instead.
			if (embedded) {
				nodeWidth = outputWidth + (!simple ? (tree ? newpointY : newpointY * linkCount) : 0);
				nodeHeight = outputHeight;
				valuePoints[0] = reversed ? new Point(nodeWidth -
																(squareMargin +
																(!simple && !tree && linkCount == 2 ?
																	newpointY : 0) + valueWidth),
																squareMargin) :
																new Point(squareMargin +
																(!simple && !tree && linkCount == 2 ?
																	newpointY : 0), squareMargin);
				newpointX = valuePoints[0].x + valueWidth / 2.0;
			} else if (!simple && tree) {
				nodeWidth = edge * 2 - thinEdge + newpointY * valueCount;
				nodeHeight = edge * 2 - thinEdge + newpointY * (linkCount + 1);
				valuePoints[0] =
							new Point((nodeWidth - valueWidth) / 2,
										-(arrowLength + valueCount * valueHeight +
											(valueCount - 1) * vertGap));
			} else {
				// Same stub spacing rule as the vertical simple case, but applied down the node's
				// height.
				int groupGap =
							linkCount == 0 ? squareGap * 2 + edge * 2 + squareLength :
										(squareLength - edge) / 2 + edge + squareGap;
				if (linkCount % 2 == 0 && groupGap % 2 != edge % 2) ++groupGap;
				if (simple) {
					nodeHeight = linkCount * edge + (linkCount + 1) * groupGap;
				} else {
					// Fewer than two links need one cell of height; two links stack two squares
					// with border padding.
					if (linkCount < 2) {
						nodeHeight = edge * 2 - thinEdge + newpointY;
					} else {
						// The height takes squareLength's parity so that the squares centre
						// exactly.
						nodeHeight = edge * 2 + thinEdge + squareLength * 2 +
									border * 4;
						if (nodeHeight % 2 != squareLength % 2) ++nodeHeight;
					}
				}
				// No links: the node width is chosen so the value squares fill it evenly, then the
				// value width is taken back from the node width.
				if (linkCount == 0) {
					if (hashArrayElement) {
						groupGap = 0;
						nodeWidth = numberWidth10;
					} else if (valueCount == 0) {
						groupGap = 0;
						nodeWidth = edge * 2 - thinEdge + newpointY;
					} else if (simple) {
						// Simple: valueCount squares with valueCount + 1 equal gaps, spanning
						// roughly the value width plus 4 * border.
						groupGap =
									(valueWidth + border * 4 - edge * 2 -
										valueCount * squareLength) /
									(valueCount + 1);
						nodeWidth = edge * 2 + squareLength * valueCount + groupGap *
												(valueCount + 1);
					} else {
						// Non-simple: each square has groupGap on both sides, with a thin divider
						// between neighbours.
						groupGap =
									(valueWidth + border * 4 - edge * 2 -
										valueCount * squareLength - (valueCount - 1) *
										thinEdge) / (valueCount * 2);
						nodeWidth =
									edge * 2 + squareLength * valueCount + thinEdge *
									(valueCount - 1) + groupGap * valueCount * 2;
					}
					// Record the square centres at mid-height, stepping one cell at a time, and
					// add a divider after every square except the last.
					int xPos = edge + groupGap;
					for (int i = 0; i < valueCount; i++) {
						squarePoints[i] =
									new Point2D.Double(xPos + squareLength / 2.0, nodeHeight /
												2.0);
						if (simple) xPos += groupGap + squareLength;
						else {
							if (i < valueCount - 1) {
								dividerRects.add(new Rectangle(xPos + squareLength + groupGap,
														edge, thinEdge,
														nodeHeight - edge - edge));
							}
							xPos += groupGap * 2 + squareLength + thinEdge;
						}
					}
					// The value boxes then take the node width less 4 * border, so they line up
					// with the row of squares.
					valueWidth = nodeWidth - border * 4;
				} else {
					if (simple) {
						// With links, the node is just wide enough for a row of value and link
						// cells.
						nodeWidth = valueCount == 0 ? edge * 2 - thinEdge +
									newpointY : valueCount * squareLength + edge * 2 + (valueCount +
										1) * squareGap;
					} else {
						int len = valueCount + linkCount;
						nodeWidth = len * (squareLength + squareGap * 2) + (len - 1) *
									thinEdge + edge * 2;
					}
				}
				// The value boxes stack above the node, with the top at -(arrow + boxes + gaps);
				// getNodeRect later moves the node down by that amount. Hash elements instead use
				// margin - arrowLength.
				if (valueCount > 0) {
					valuePoints[0] =
								new Point((nodeWidth - valueWidth) / 2, hashArrayElement ?
											margin - arrowLength :
											-(arrowLength + valueCount * valueHeight +
												(valueCount - 1) * vertGap));
				}
			}
			// Side links: spread linkCount stubs down the height. extra is the regular gap and
			// numberOfGapsDifference the leftover height. even is true for an odd count above one,
			// and then half the leftover becomes the top offset. For example, height 30, 2 links,
			// edge 2: extra 8, leftover 10, stubs at y 9 and 19.
			if (embedded && !tree || simple) {
				int extra = (nodeHeight - linkCount * edge) / (linkCount + 1);
				int numberOfGapsDifference = nodeHeight - (linkCount * (edge + extra));
				boolean even = linkCount > 1 && (linkCount & 1) == 1;
				if (even) numberOfGapsDifference /= 2;
				int yPos = even ? numberOfGapsDifference : extra;
				for (int i = 0; i < linkCount; i++) {
					// Outside tree mode link 1 goes on the left side and the others on the right;
					// simple stubs sit on the outline, the others at the link square centre.
					double xPos = (!tree && i == 1) ? (simple ? edge / 2.0 : linkCenter) :
															(simple ? nodeWidth - edge / 2.0 :
															nodeWidth - linkCenter);
					// Tree mode fills the link array from the bottom of the node upward.
					linkPoints[tree ? (linkCount - 1 - i) : i] = reversed ?
															new Point2D.Double(nodeWidth - xPos,
																yPos + edge / 2.0) :
															new Point2D.Double(xPos, yPos + edge / 2.0);
					yPos += edge + (even || i != linkCount / 2 ? extra : numberOfGapsDifference);
				}
				// When reversed, the two link slots swap back so that link 0 keeps its role.
				if (reversed && !tree && linkCount == 2) { // fix ordering
					Point2D.Double tmp = linkPoints[1];
					linkPoints[1] = linkPoints[0];
					linkPoints[0] = tmp;
				}
			} else if (embedded) {
				// Tree embedded: the link squares stack from the bottom in a column at the right
				// (left when reversed). extra separates the squares, and the middle gap gets
				// evenExtra so the leftover height is used up.
				int linkSquareY = nodeHeight - edge * 2 - linkCount * squareLength -
										(linkCount - 1) * thinEdge;
				int extra = linkSquareY / (linkCount * 2);
				int evenExtra = (linkSquareY - extra * (linkCount - 1) * 2) / 2;
				linkSquareY = nodeHeight - edge - extra;
				for (int i = 0; i < linkCount; i++) {
					double xPos = reversed ? linkCenter : nodeWidth - linkCenter;
					linkPoints[i] =
								new Point2D.Double(xPos,
									linkSquareY - squareLength / 2.0);
					linkSquareY -=
								squareLength + thinEdge + ((i == (linkCount - 1) / 2) ? evenExtra :
											extra);
					if (i < linkCount - 1) {
						dividerRects.add(new Rectangle(reversed ? edge : nodeWidth - edge -
												newpointY,
												linkSquareY,
												newpointY, thinEdge));
					}
					linkSquareY -= (i == (linkCount - 2) / 2) ? evenExtra : extra;
				}
			} else {
				// Tree non-embedded: each link takes a row counted from the bottom, with a
				// full-width divider above it.
				if (tree) {
					for (int i = 0; i < linkCount; i++) {
						double xPos = reversed ? linkCenter : nodeWidth - linkCenter;
						linkPoints[i] =
									new Point2D.Double(xPos,
										nodeHeight - linkCenter - i * newpointY);
						dividerRects.add(new Rectangle(0, nodeHeight - edge - newpointY * (i + 1),
												nodeWidth, thinEdge));
					}
				} else {
					// One link sits in the top corner on the outgoing side; two links take
					// opposite corners, mirrored when reversed.
					if (linkCount == 1) {
						linkPoints[0] = reversed ? new Point2D.Double(linkCenter, linkCenter) :
													new Point2D.Double(nodeWidth - linkCenter,
														linkCenter);
					} else if (linkCount == 2) {
						if (reversed) {
							linkPoints[0] =
										new Point2D.Double(nodeWidth - linkCenter,
											nodeHeight - linkCenter);
							linkPoints[1] = new Point2D.Double(linkCenter, linkCenter);
						} else {
							linkPoints[0] = new Point2D.Double(nodeWidth - linkCenter, linkCenter);
							linkPoints[1] = new Point2D.Double(linkCenter, nodeHeight - linkCenter);
						}
					}
					// Vertical dividers between each pair of adjacent link and value columns.
					if (linkCount > 0) {
						for (int i = 1; i < linkCount + valueCount; i++) {
							dividerRects.add(
										new Rectangle(reversed ?
																nodeWidth - (edge + newpointY * i) :
																edge + newpointY * i - thinEdge, edge,
																			thinEdge,
																			nodeHeight -
																			edge - edge));
						}
					}
				}
			}
		}

		// The remaining value boxes stack below the first at a fixed pitch of valueHeight +
		// vertGap.
		for (int i = 1; i < valueCount; i++) {
			valuePoints[i] =
						new Point(valuePoints[0].x, valuePoints[0].y + i * (vertGap + valueHeight));
		}
		// Square centres: horizontal non-embedded layouts lay them out along the node, while
		// vertical or embedded layouts put each square in the newpointX column level with its
		// value box. The horizontal case without links was already filled in above.
		if (vertical || embedded || linkCount > 0) {
			for (int i = 0; i < valueCount; i++) {
				if (!vertical && !embedded) {
					if (tree && !simple) {
						squarePoints[i] =
									new Point2D.Double(linkCenter +
									newpointY * i, linkCenter);
						if (i > 0) {
							dividerRects.add(new Rectangle(edge + newpointY * i - thinEdge, edge,
																thinEdge, newpointY));
						}
					} else {
						// Step between square centres; with two links and not simple, the first
						// cell belongs to a link, so the values start one step in.
						int groupGap = simple ? squareGap + squareLength :
																squareGap * 2 + squareLength + thinEdge;
						double xPos = edge + squareGap + squareLength / 2.0 +
													(!simple && linkCount == 2 ?
																groupGap : 0);
						squarePoints[i] = reversed ?
																new Point2D.Double(nodeWidth -
																	(xPos + groupGap * i),
																	nodeHeight / 2.0) :
																new Point2D.Double(xPos + groupGap * i,
																	nodeHeight / 2.0);
					}
				} else {
					// Snap the centres to whole pixels, or to half pixels when edge is odd, so
					// they align with lines drawn edge wide.
					newpointX = Math.floor(newpointX) + edge % 2 / 2.0;
					double yPos = valuePoints[i].y + valueHeight / 2.0;
					yPos = Math.floor(yPos) + edge % 2 / 2.0;
					squarePoints[i] = new Point2D.Double(newpointX, yPos);
				}
			}
		}

		// widen the values if the squares spread wider than them
		if (!vertical && !embedded) {
			// If the squares spread wider than the value boxes, widen the boxes to cover them and
			// shift them left by half the growth to keep them centred. Squares reaching 15 px from
			// the centre with squareLength 6 need 36 px.
			double leftX = nodeWidth / 2.0;
			double delta = 0.0;
			for (int i = 0; i < valueCount; i++) {
				delta = Math.max(delta, Math.abs(squarePoints[i].x - leftX));
			}
			int singleWidth = (int)delta * 2 + squareLength;
			if (singleWidth > valueWidth) {
				int translationWidth = (singleWidth - valueWidth) / 2;
				valueWidth = singleWidth;
				for (int i = 0; i < valueCount; i++) valuePoints[i].x -= translationWidth;
			}
		}

		// compute internal lines as required
		int lineMargin = squareMargin - edge;
		// Embedded non-simple layouts draw a thin line on each side of the value block where node
		// space remains, and one between stacked value boxes.
		if (!simple && embedded) {
			if (valueCount > 0) {
				if (valuePoints[0].x - squareMargin > 0) {
					dividerRects.add(new Rectangle(valuePoints[0].x - lineMargin - thinEdge,
														valuePoints[0].y - lineMargin, thinEdge,
														lineMargin * 2 + vertGap * (valueCount - 1) +
														valueHeight * valueCount));
				}
				if (valuePoints[0].x + valueWidth + squareMargin < nodeWidth) {
					dividerRects.add(new Rectangle(valuePoints[0].x + valueWidth + lineMargin,
														valuePoints[0].y - lineMargin, thinEdge,
														lineMargin * 2 + vertGap * (valueCount - 1) +
														valueHeight * valueCount));
				}
				for (int i = 1; i < valueCount; i++) {
					dividerRects.add(new Rectangle(valuePoints[i].x - lineMargin,
														valuePoints[i].y - (vertGap + thinEdge) / 2,
														valueWidth + lineMargin * 2, thinEdge));
				}
			}
		}
		// With no values the value width is cleared, so the element width and the label chopping
		// ignore it.
		if (valueCount == 0) valueWidth = 0;
		// Inner size of the value box inside its edge and border, used for null overlays and never
		// negative.
		valueInnerWidth = Math.max(0, valueWidth - 2 * (border + edge));
		valueInnerHeight = Math.max(0, valueHeight - 2 * (border + edge));

		// calculate overall element size
		int bottomMarginAdjust = tree && !round ? margin * 2 : 0;
		// Element size is the node plus margins, the index offset along one axis and, when values
		// hang outside, the arrow and the value boxes. Non-round trees add 2 * margin across the
		// other axis. With no links, that side is the node size less one edge.
		if (vertical) {
			if (hashArrayElement) {
				elementWidth = nodeWidth + margin + nodeOffset + arrowLength - margin;
			} else {
				elementWidth = nodeWidth + margin * 2 + nodeOffset;
				if (!embedded && valueCount > 0) elementWidth += valueWidth + arrowLength;
			}
		} else {
			if (linkCount == 0) {
				elementWidth = nodeWidth - edge;
			} else {
				elementWidth = Math.max(nodeWidth, valueWidth) + margin * 2 + bottomMarginAdjust;
			}
		}
		if (vertical) {
			if (linkCount == 0) elementHeight = nodeHeight - edge;
			else elementHeight = nodeHeight + margin * 2 + bottomMarginAdjust;
		} else {
			if (hashArrayElement) {
				elementHeight = nodeHeight + margin + nodeOffset + arrowLength - margin;
			} else {
				elementHeight = nodeHeight + margin * 2 + nodeOffset;
				if (!embedded && valueCount > 0) {
					elementHeight += arrowLength + valueHeight * valueCount + vertGap * (valueCount -
														1);
				}
			}
		}

		// compute labels width
		maxLabelWidth = 0;
		// The widest index label drives getLabelRightOffset and noLabels.
		if (indexLabels != null) {
			for (String s : indexLabels) {
				maxLabelWidth = Math.max(maxLabelWidth, ComponentUtil.getStringWidth(s, fm, g));
			}
		}

		// compute field info if applicable
		if (fieldInfo == null || fieldInfo.isEmpty()) {
			fieldNameX = null;
			fieldPositions = null;
		} else {
			// Fields run left to right from margin: the name, half a margin, then either a
			// fieldWidth box or, for a field without text, a reference slot marked -1, then a
			// margin. With a name 30 px wide, margin 6 and fieldWidth 40, the next field starts at
			// 6 + 30 + 3 + 40 + 6 = 85.
			fieldNameX = new int[fieldInfo.size()];
			fieldPositions = new int[fieldInfo.size()];
			int xPos = margin;
			for (int i = 0; i < fieldInfo.size(); i++) {
				FieldInfo info = fieldInfo.get(i);
				fieldNameX[i] = xPos;
				xPos += ComponentUtil.getStringWidth(info.name(), fm, g) + margin / 2;
				if (info.text() != null) {
					fieldPositions[i] = xPos;
					xPos += fieldWidth;
				} else {
					fieldPositions[i] = -1;
					xPos += squareLength + border * 2 + thinEdge;
				}
				xPos += margin;
			}
			fieldsWidth = xPos;
		}
	}

	/**
	 * Height of the array strip: top margin, cell box, border and one text line for the indices
	 * below the cells; 0 when there is no array.
	 */
	public int getArrayAreaHeight() {
		return elementTexts == null ? 0 : margin + arrayBoxHeight + border + fontHeight;
	}

	/**
	 * Width of the array strip: the label, then all cells including the continuation cell at the
	 * shared-edge pitch, with a margin on each side.
	 */
	public int getArrayAreaWidth() {
		return elementTexts == null || elementTexts.length == 0 ? 0 :
									margin + arrayLabelWidth + edge +
									(arrayElementWidth - edge) * elementTexts.length + margin;
	}

	/**
	 * Maps x to a cell at the shared-edge pitch. It returns -1 outside the box, left of the cells,
	 * or on the continuation cell. For example, leftX 50, pitch 18 and x 95 give 45 / 18 = 2.
	 */
	public int getArrayElementContainingPoint(int x, int y) {
		if (elementTexts == null || y < margin || y > margin + arrayBoxHeight) return -1;
		int leftX = margin + arrayLabelWidth;
		if (x < leftX) return -1;
		int arrayIndex = (x - leftX) / (arrayElementWidth - edge);
		return arrayIndex < elementTexts.length - (arrayContinued ? 1 : 0) ? arrayIndex : -1;
	}

	public int getArrowHeadWidth() {
		return arrowHeadWidth;
	}

	public int getArrowLength() {
		return arrowLength;
	}

	public int getBorder() {
		return border;
	}

	public int getEdge() {
		return edge;
	}

	public int getElementHeight() {
		return elementHeight;
	}

	public int getElementWidth() {
		return elementWidth;
	}

	/**
	 * Centre y of the field row's squares: below the array area and its margin, half the field box
	 * height, then half a square.
	 */
	public double getFieldArrowYPos() {
		return (double)(getArrayAreaHeight() + margin) + fieldNodeHeight / 2 + squareLength / 2.0;
	}

	/**
	 * Only fields with a text box (fieldPositions >= 0) can be hit; reference slots are skipped.
	 */
	public int getFieldContainingPoint(int x, int y) {
		int topY = getArrayAreaHeight() + margin;
		if (fieldPositions == null || y < topY || y > topY + fieldNodeHeight) return -1;
		for (int i = 0; i < fieldPositions.length; i++) {
			if (fieldPositions[i] >= 0 && x >= fieldPositions[i] &&
						x <= fieldPositions[i] + fieldWidth) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns null when there are no fields or idx lies past the end.
	 */
	public Rectangle getFieldRect (int idx) {
		if (fieldPositions != null && fieldPositions.length > idx)
			return new Rectangle(fieldPositions[idx], getArrayAreaHeight() + margin,
								 fieldWidth, fieldNodeHeight);
		else return null;
	}

	public int getFieldNodeHeight() {
		return fieldNodeHeight;
	}

	public int getFieldsAreaHeight() {
		// The field row height counts its trailing margin.
		return fieldPositions == null || fieldPositions.length == 0 ? 0 : fieldNodeHeight + margin;
	}

	public int getFieldsWidth() {
		return fieldPositions == null ? 0 : fieldsWidth;
	}

	/**
	 * Baseline for field text inside the edge and border of the field box.
	 */
	public int getFieldTextYPos() {
		return margin + getArrayAreaHeight() + ascent + edge + border;
	}

	public int getFontHeight() {
		return fontHeight;
	}

	/**
	 * Point below the node where the horizontal index pointer starts, matching the horizontal
	 * branch of paintIndexMarkers.
	 */
	public Point getIndexMarkPos(Rectangle outputRect) {
		Rectangle nodeRect = getNodeRect(outputRect);
		int x = (int)nodeRect.getCenterX();
		int y = (int)nodeRect.getMaxY() + fontHeight + border;
		return new Point(x, y);
	}

	/**
	 * Single-value form that wraps the flag in a one-element array.
	 */
	public int getItemContainingPoint(Rectangle outputRect, boolean selected, int x, int y) {
		return getItemContainingPoint(outputRect, new boolean[]{ selected }, x, y);
	}

	/**
	 * Values are tested first, in order. An unselected object value is hit through its node shape;
	 * a selected one, or any one when not simple, is also hit through its square. Non-object
	 * values are never returned, so points on them fall through to the container test. selected
	 * needs at least valueCount entries.
	 */
	public int getItemContainingPoint(Rectangle outputRect, boolean[] selected, int x, int y) {
		for (int i = 0; i < valueCount; i++) {
			boolean includeSq = selected[i] || !simple;
			if (valuesAreObjects && ((!selected[i] &&
										getObjectNodeShape(outputRect, i).contains(x, y)) ||
										(includeSq &&
										getSquareRect(outputRect, i).contains(x, y)))) {
				return i;
			}
		}
		return getNodeShape(outputRect).contains(x, y) ? CONTAINER_ITEM : NO_ITEM;
	}

	/**
	 * Right end of the labels measured from the element, half a margin in.
	 */
	public int getLabelRightOffset() {
		return margin / 2 + maxLabelWidth;
	}

	/**
	 * Picks link 1 normally, or link 0 in tree mode or with two reversed links, mirroring the slot
	 * orders set in configure.
	 */
	public Point2D.Double getLeftLinkSource(Rectangle outputRect) {
		Rectangle r = getNodeRect(outputRect);
		int index = tree || (reversed && linkCount == 2) ? 0 : 1;
		return new Point2D.Double(r.x + linkPoints[index].x, r.y + linkPoints[index].y);
	}

	/**
	 * About a third of the value height but at least two edges; for example, height 22 gives 7.
	 */
	public double getLinkGap() {
		int gap = (valueHeight + 1) / 3;
		if (gap < edge * 2) gap = edge * 2;
		return gap;
	}

	public int getMargin() {
		return margin;
	}

	/**
	 * Vertical: the node starts after the margin and index offset and is centred vertically.
	 * Horizontal: it is centred horizontally at the top margin. When values hang above,
	 * valuePoints[0].y is negative, so subtracting it moves the node below them.
	 */
	public Rectangle getNodeRect(Rectangle outputRect) {
		int x, y;
		if (vertical) {
			x = outputRect.x + margin + nodeOffset;
			y = outputRect.y + (elementHeight - nodeHeight) / 2;
		} else {
			x = outputRect.x + (elementWidth - nodeWidth) / 2;
			y = outputRect.y + (hashArrayElement ? 0 : margin);
			if (!embedded && valueCount > 0) {
				y -= valuePoints[0].y;
			}
		}
		return new Rectangle(x, y, nodeWidth, nodeHeight);
	}

	/**
	 * Round elements give an inset ellipse, the others the rectangle itself.
	 */
	public RectangularShape getNodeShape(Rectangle outputRect) {
		return shapeFor(getNodeRect(outputRect), 0);
	}

	public RectangularShape getObjectNodeShape(Rectangle outputRect, int index) {
		return shapeFor(getValueNodeRect(outputRect, index), index);
	}

	public int getPointerLen() {
		return pointerLen;
	}

	/**
	 * Picks the opposite slot to getLeftLinkSource.
	 */
	public Point2D.Double getRightLinkSource(Rectangle outputRect) {
		Rectangle r = getNodeRect(outputRect);
		int index = tree || (reversed && linkCount == 2) ? 1 : 0;
		return new Point2D.Double(r.x + linkPoints[index].x, r.y + linkPoints[index].y);
	}

	public int getSquareLength() {
		return squareLength;
	}

	/**
	 * Square of squareLength centred on the stored centre, translated by the node origin.
	 */
	public Rectangle2D.Double getSquareRect(Rectangle outputRect, int index) {
		Rectangle r = getNodeRect(outputRect);
		return new Rectangle2D.Double(r.x + squarePoints[index].x - squareLength / 2.0,
											r.y + squarePoints[index].y - squareLength / 2.0,
											squareLength, squareLength);
	}

	public int getSquareSpace() {
		return squareSpace;
	}

	public int getThinEdge() {
		return thinEdge;
	}

	/**
	 * The value box corner is relative to the node, so the node origin is added.
	 */
	public Rectangle getValueNodeRect(Rectangle outputRect, int index) {
		Rectangle r = getNodeRect(outputRect);
		Point p = valuePoints[index];
		return new Rectangle(r.x + p.x, r.y + p.y, valueWidth, valueHeight);
	}

	/**
	 * True when no index labels were given or all of them measured zero wide.
	 */
	public boolean noLabels() {
		return maxLabelWidth == 0;
	}

	/**
	 * Paints the array strip at the element's top-left: an optional name and corner handle
	 * brackets (plus solid top and bottom lines when the array is selected), then each cell with
	 * its index below. color1 fills ordinary cells, color2 fills general cells and inner object
	 * boxes, and paintColor marks the selection.
	 */
	public void paintArray(Graphics2D g, Color color1, Color color2, int selectedIndex,
								Color paintColor) {
		if (elementTexts == null || elementTexts.length == 0) return;
		// Baseline for the index numbers under the cells.
		int yPos = margin + arrayBoxHeight + border + ascent;
		Rectangle r = new Rectangle(margin + arrayLabelWidth, margin, arrayElementWidth,
												arrayBoxHeight);
		int objectXOffset = edge + border + arrayLabelWidth;
		int objectYOffset = edge + border;
		// mr is the box the text goes in: the cell itself, or for object arrays an inset box; mr
		// is advanced separately only when it is not the same object as r.
		Rectangle mr = r;
		if (arrayType == ADT_OBJECT) {
			mr = new Rectangle(margin + objectXOffset, margin + objectYOffset, fieldWidth,
										fieldNodeHeight);
		}
		if (arrayName != null) {
			g.setColor(Drawing.getColor(Colors.FG));
			PaintUtil.drawVCenteredText(arrayName, g, r, margin);
			g.setColor(selectedIndex == ARRAY_SEL ? paintColor : Drawing.getColor(Colors.FG));
			// The brackets sit edge + thinEdge outside the cells, each arm three edges long,
			// matching the hit band of arrayHandleContainsPoint.
			int selectHelper = edge + thinEdge;
			int selectLen = edge * 3;
			g.fillRect(margin + arrayLabelWidth - selectHelper, margin - selectHelper,
								selectLen, thinEdge);	  // top left
			g.fillRect(margin + arrayLabelWidth - selectHelper, margin - selectHelper,
								thinEdge, selectLen);
			g.fillRect(margin + arrayLabelWidth - selectHelper,
								margin + arrayBoxHeight + selectHelper - thinEdge,
								selectLen, thinEdge);											  // bottom left
			g.fillRect(margin + arrayLabelWidth - selectHelper,
								margin + arrayBoxHeight + selectHelper - selectLen,
								thinEdge, selectLen);
			int xPos = margin + arrayLabelWidth +
										(elementTexts.length - (arrayContinued ? 1 : 0)) *
										(arrayElementWidth - edge) + edge;
			g.fillRect(xPos + selectHelper - selectLen, margin - selectHelper,
								selectLen, thinEdge);	  // top right
			g.fillRect(xPos + selectHelper - thinEdge, margin - selectHelper,
								thinEdge, selectLen);
			g.fillRect(xPos + selectHelper - selectLen,
								margin + arrayBoxHeight + selectHelper - thinEdge,
								selectLen, thinEdge);											// bottom right
			g.fillRect(xPos + selectHelper - thinEdge,
								margin + arrayBoxHeight + selectHelper - selectLen,
								thinEdge, selectLen);
			if (selectedIndex == ARRAY_SEL) {
				g.fillRect(margin + arrayLabelWidth, margin - selectHelper,
									(elementTexts.length - (arrayContinued ? 1 : 0)) *
									(arrayElementWidth - edge) + edge, thinEdge);			  // top
				g.fillRect(margin + arrayLabelWidth,
									margin + arrayBoxHeight + selectHelper - thinEdge,
									(elementTexts.length - (arrayContinued ? 1 : 0)) *
									(arrayElementWidth - edge) + edge, thinEdge);			 // bottom
			}
		}
		Rectangle selected = null;
		for (int i = 0; i < elementTexts.length; i++) {
			// The continuation cell gets no box, fill or index, only the marker text.
			boolean continued = i == elementTexts.length - 1 && arrayContinued;
			if (!continued) {
				g.setColor(arrayType == ADT_GENERAL ? color2 : color1);
				g.fill(r);
				g.setColor(Drawing.getColor(Colors.OUTLINE));
				PaintUtil.drawRect(g, r, edge);
				if (arrayType == ADT_OBJECT && elementTexts[i] != null) {
					g.setColor(color2);
					g.fill(mr);
					g.setColor(Drawing.getColor(Colors.BLACK));
					PaintUtil.drawRect(g, mr, edge);
				}
			}
			String text = null;
			if (continued) {
				text = continuedMarker;
			} else if (elementTexts[i] == null) {
				// A null element is drawn as a filled square centred in its box.
				double squareX = mr.getCenterX() - squareLength / 2.0;
				double squareY = mr.getCenterY() - squareLength / 2.0;
				g.setColor(i == selectedIndex ? paintColor : Drawing.getColor(Colors.BLACK));
				g.fill(new Rectangle2D.Double(squareX, squareY, squareLength, squareLength));
			} else {
				// Text is chopped to fit inside the edge and border of a field-width box.
				text = Util.chopText(Util.encodeString(elementTexts[i], true), g, fieldWidth -
											(border + edge) * 2);
			}
			if (text != null) {
				g.setColor(Drawing.getColor(Colors.BLACK));
				PaintUtil.drawCenteredText(text, g, mr);
			}
			if (!continued) {
				g.setColor(Drawing.getColor(Colors.FG));
				PaintUtil.drawHCenteredText(String.valueOf(i), g, mr, yPos);
			}
			// The selected cell's box is saved and outlined after the loop, so its outline is
			// drawn over the neighbouring cells' shared edges.
			if (i == selectedIndex && elementTexts[i] != null) selected = new Rectangle(mr);
			r.x += arrayElementWidth - edge;
			// Both rectangles move one pitch per cell; r and mr are the same object for non-object
			// arrays, so it is advanced only once.
			if (r != mr) mr.x += arrayElementWidth - edge;
		}
		if (selected != null) {
			g.setColor(paintColor);
			PaintUtil.drawRect(g, selected, edge);
			PaintUtil.outlineRect(g, Drawing.getColor(Colors.OUTLINE),
										Drawing.getColor(Colors.BLACK), selected, edge, thinEdge);
		}
	}

	/**
	 * Single-value form that wraps each per-value argument in a one-element array.
	 */
	public void paintElement(Graphics2D g, Rectangle outputRect, Color fieldColor,
									Color roundColor, Color selectColor, boolean selected,
									boolean marked, boolean qIsSquare, Color nullOverlayColor,
									String valueString, Color valueColor, boolean[] markedLink,
									String label, List<? extends IndexItem> indexItems,
									int selectedIndex) {
		paintElement(g, outputRect, fieldColor, new Color[]{ roundColor }, selectColor, selected,
						new boolean[]{ marked }, new boolean[]{ qIsSquare },
						new Color[]{ nullOverlayColor }, new String[]{ valueString },
						new Color[]{ valueColor }, markedLink, label, indexItems, selectedIndex);
	}

	/**
	 * Paints in layers: the node fill, dividers and outline; the value boxes, squares and arrows;
	 * the link squares; the label and index markers; then value text or null overlays last.
	 * Per-value arrays need at least valueCount entries, and markedLink is read only for
	 * non-simple nodes with links.
	 */
	public void paintElement(Graphics2D g, Rectangle outputRect, Color fieldColor, Color[] roundColor,
									Color selectColor, boolean selected, boolean[] marked,
									boolean[] qIsSquare, Color[] nullOverlayColor,
									String[] valueString, Color[] valueColor, boolean[] markedLink,
									String label, List<? extends IndexItem> indexItems, int selectedIndex) {
		boolean nodeIsSelected = selected;
		// For primitive values the node's selection state comes from the first marked flag
		// instead.
		if (!valuesAreObjects) nodeIsSelected = marked[0];

		// paint node
		g.setColor(fieldColor);
		Rectangle nodeRect = getNodeRect(outputRect);
		RectangularShape nodeShape = shapeFor(nodeRect, 0);
		g.fill(nodeShape);
		g.setColor(Drawing.getColor(Colors.BLACK));
		// The divider rectangles are node-relative, so they are offset by the node origin.
		for (Rectangle r : dividerRects) {
			g.fillRect(nodeRect.x + r.x, nodeRect.y + r.y, r.width, r.height);
		}
		Color outlineColor = nodeIsSelected ? selectColor : Drawing.getColor(Colors.OUTLINE);
		g.setColor(outlineColor);
		if (round) {
			g.draw(nodeShape);
		} else {
			PaintUtil.drawRect(g, nodeRect, edge);
		}
		if (nodeIsSelected) {
			if (round) {
				PaintUtil.outlineEllipse(g, Drawing.getColor(Colors.OUTLINE),
										 Drawing.getColor(Colors.BLACK),
										 nodeShape, edge, thinEdge);
			} else {
				PaintUtil.outlineRect(g, Drawing.getColor(Colors.OUTLINE),
							Drawing.getColor(Colors.BLACK), nodeRect, edge, thinEdge);
			}
		}

		// paint value nodes
		Color edgeColor = embedded ? Drawing.getColor(Colors.BLACK) : Drawing.getColor(Colors.OUTLINE);
		// When Drawing reports no outlines, arrow ends are inset by one edge.
		int noOutline = Drawing.getNoOutline() ? edge : 0;
		for (int i = 0; i < valueCount; i++) {
			Rectangle roundNodeRect = getValueNodeRect(outputRect, i);
			// An object value that is not shown as a square gets its own box, outlined in the
			// select colour when marked.
			if (valuesAreObjects && !qIsSquare[i]) {
				RectangularShape valueShape = shapeFor(roundNodeRect, i);
				g.setColor(roundColor[i]);
				g.fill(valueShape);
				Color s = marked[i] ? selectColor : edgeColor;
				g.setColor(s);
				if (round) {
					g.draw(valueShape);
				} else {
					PaintUtil.drawRect(g, roundNodeRect, edge);
				}
				if (marked[i]) {
					if (round) {
						PaintUtil.outlineEllipse(g, edgeColor, Drawing.getColor(Colors.BLACK),
												 valueShape, edge, thinEdge);
					} else {
						PaintUtil.outlineRect(g, edgeColor, Drawing.getColor(Colors.BLACK),
										roundNodeRect, edge, thinEdge);
					}
				}
			}

			// paint overlay squares, arrows, and connector arrows
			if (valuesAreObjects && qIsSquare[i]) {
				// A value shown as a square gets a filled square in its slot, in the select colour
				// when marked.
				g.setColor(Drawing.getColor(Colors.BLACK));
				Rectangle2D.Double squareRect = getSquareRect(outputRect, i);
				if (!embedded || qIsSquare[i]) {
					if (marked[i]) g.setColor(selectColor);
					g.fill(squareRect);
				}
			}
			// Other non-embedded object values get an arrow from the square, or from the node side
			// when simple, to the value box.
			if (valuesAreObjects && !embedded && !qIsSquare[i]) {
				g.setColor(Drawing.getColor(Colors.FG));
				Rectangle2D.Double squareRect = getSquareRect(outputRect, i);
				if (vertical) {
					PaintUtil.drawHorzArrow(g, squareRect.getCenterY(), simple ? nodeRect.getMaxX() -
																					noOutline :
																					squareRect.getCenterX
																					(),
																					roundNodeRect.getMinX() +
																					noOutline, edge,
																					arrowHeadWidth);
				} else {
					PaintUtil.drawVertArrow(g, squareRect.getCenterX(), simple ? nodeRect.getMinY() +
																						noOutline :
																						squareRect.getCenterY
																						(),
																						roundNodeRect.getMaxY() -
																						noOutline, edge,
																						arrowHeadWidth);
				}
			}
		}
		// Filled squares mark the links flagged in markedLink: index 1 at the left source and
		// index 0 at the right source.
		if (!simple && linkCount > 0) {
			g.setColor(Drawing.getColor(Colors.BLACK));
			if (linkCount == 2 && markedLink[1]) {
				Point2D.Double p = getLeftLinkSource(outputRect);
				g.fill(new Rectangle2D.Double(p.x - squareLength / 2.0,
								p.y - squareLength / 2.0, squareLength, squareLength));
			}
			if (markedLink[0]) {
				Point2D.Double p = getRightLinkSource(outputRect);
				g.fill(new Rectangle2D.Double(p.x - squareLength / 2.0,
									  p.y - squareLength / 2.0, squareLength, squareLength));
			}
		}

		// paint label and indexing if applicable
		if (label != null) {
			// Vertical labels go left of the node, centred on it; horizontal labels go below it.
			g.setColor(Drawing.getColor(Colors.FG));
			FontMetrics fm = g.getFontMetrics();
			if (vertical) {
				g.drawString(label, nodeRect.x - ComponentUtil.getStringWidth(label, fm, g) -
									border, (int)(nodeRect.getCenterY() + ascent / 2.0));
			} else {
				// A horizontal label is centred under the node and chopped to the wider of node
				// and value, less a border.
				int boxWidth = Math.max(valueWidth, nodeWidth) - border;
				String encodedString = Util.chopText(Util.encodeString(label, true), g, boxWidth);
				g.drawString(encodedString, nodeRect.x + (nodeRect.width -
										ComponentUtil.getStringWidth(encodedString, fm, g)) / 2,
										(int)nodeRect.getMaxY() + ascent + border);
			}
		}
		// Index markers centre on the node's middle.
		if (indexItems != null) {
			paintIndexMarkers(g, outputRect, indexItems, selectedIndex, nodeRect,
								nodeRect.getCenterY());
		}

		// paint value representations
		for (int i = 0; i < valueCount; i++) {
			// A non-null overlay colour draws an inset inner box instead of the value text.
			Rectangle r = getValueNodeRect(outputRect, i);
			if (nullOverlayColor[i] != null) {
				g.setColor(nullOverlayColor[i]);
				Rectangle nullNodeRect =
								new Rectangle(r.x + (r.width - valueInnerWidth) / 2,
												r.y + (r.height - valueInnerHeight) / 2,
												valueInnerWidth, valueInnerHeight);
				RectangularShape nullNodeShape = shapeFor(nullNodeRect, 0);
				g.fill(nullNodeShape);
				g.setColor(valueColor[i]);
				if (round) {
					g.draw(nullNodeShape);
				} else {
					PaintUtil.drawRect(g, nullNodeRect, edge);
				}
			} else {
				String valueText = valueString[i];
				if (valueText != null) {
					g.setColor(valueColor[i]);
					PaintUtil.drawCenteredText(Util.chopText(Util.encodeString(valueText, true), g,
												r.width - (border + edge) * 2), g, r);
				}
			}
		}
	}

	/**
	 * Paints only the index markers for this element.
	 */
	public void paintMarkers(Graphics2D g, Rectangle outputRect, List<? extends IndexItem> indexItems,
									int selectedIndex) {
		Rectangle nodeRect = getNodeRect(outputRect);
		paintIndexMarkers(g, outputRect, indexItems, selectedIndex, nodeRect,
							nodeRect.getCenterY());
	}

	/**
	 * Vertical variant at a caller-chosen y; it passes 0 as the width that only the horizontal
	 * branch uses for chopping.
	 */
	public void paintVerticalMarkers(Graphics2D g, Rectangle outputRect,
												List<? extends IndexItem> indexItems,
												double ycLeft) {
		paintIndexMarkers(g, outputRect, indexItems, 0, getNodeRect(outputRect), ycLeft);
	}

	/**
	 * Vertical: a pointer triangle left of the node, then the expressions written right to left
	 * with commas between them, so the last item ends nearest the pointer. Horizontal: a triangle
	 * below the node, then one expression per line centred under it, each chopped from the left to
	 * indexWidth.
	 */
	private void paintIndexMarkers(Graphics2D g, Rectangle outputRect,
										List<? extends IndexItem> indexItems,
										int indexWidth, Rectangle nodeRect, double yc) {
		FontMetrics fm = g.getFontMetrics();
		if (vertical) {
			// The pointer tip sits just right of the label space, level with yc.
			int rightX = nodeRect.x - labelSpace + margin / 2 - border;
			g.setColor(Drawing.getColor(Colors.VIEWER_INDEX_POINTER));
			PaintUtil.drawHorzTriangle(g, (int)yc, rightX, pointerLen, true);
			g.setColor(Drawing.getColor(Colors.FG));
			int xPos = rightX - pointerLen * 2 - border;
			// Iterating backwards while moving xPos left keeps the items in list order on screen.
			for (int i = indexItems.size() - 1; i >= 0; i--) {
				IndexItem item = indexItems.get(i);
				String str = item.getExpression();
				g.setColor(item.isPrevious() ? Drawing.getColor(Colors.FG_SUBDUED) :
											   Drawing.getColor(Colors.FG));
				int itemWidth = ComponentUtil.getStringWidth(str, fm, g);
				g.drawString(str, xPos - itemWidth, (int)(yc + ascent / 2.0));
				xPos -= itemWidth;
				g.setColor(Drawing.getColor(Colors.FG));
				if (i > 0) {
					itemWidth = ComponentUtil.getStringWidth(",", fm, g);
					g.drawString(",", xPos - itemWidth, (int)(yc + ascent / 2.0));
					xPos -= itemWidth;
				}
			}
		} else {
			int xc = (int)nodeRect.getCenterX();
			int yPos = (int)nodeRect.getMaxY() + fontHeight + border;
			g.setColor(Drawing.getColor(Colors.VIEWER_INDEX_POINTER));
			PaintUtil.drawVertTriangle(g, xc, yPos, pointerLen, true);
			yPos += pointerLen * 2;
			for (IndexItem item : indexItems) {
				String s = Util.chopTextLeft(Util.encodeString(item.getExpression(), true),
													g, indexWidth);
				Rectangle2D r = ComponentUtil.getStringBounds(s, fm, g);
				int x = nodeRect.x + (nodeRect.width - (int)r.getWidth()) / 2;
				g.setColor(item.isPrevious() ? Drawing.getColor(Colors.FG_SUBDUED) :
											   Drawing.getColor(Colors.FG));
				g.drawString(s, x, yPos + ascent);
				yPos += (int)Math.ceil(r.getHeight());
			}
		}
	}

	/**
	 * Paints the field row below the array strip and returns, for each field, the x where its
	 * arrow should start: the centre of the reference square or of the field box. Needs fieldNameX
	 * and fieldPositions from configure with the same field list.
	 */
	public double[] paintFields(Graphics2D g, List<? extends FieldInfo> fieldInfo,
											Color fieldColor, Color referenceColor,
											int selectedIndex, Color selectColor) {
		double[] pointerYs = new double[fieldInfo.size()];
		FontMetrics fm = g.getFontMetrics();
		int squareYPos = getArrayAreaHeight() + margin;
		int stringYPos = squareYPos + ascent + edge + border;
		Rectangle r = new Rectangle(0, squareYPos, fieldWidth, fieldNodeHeight);
		// Squares are centred on the box middle, offset by their border and thin edge.
		squareYPos += fieldNodeHeight / 2 - border - thinEdge;

		for (int i = 0; i < fieldInfo.size(); i++) {
			FieldInfo info = fieldInfo.get(i);
			g.setColor(Drawing.getColor(Colors.FG));
			g.drawString(info.name(), fieldNameX[i], stringYPos);
			String text = info.text();
			if (text == null) {  // pointer place-holder
				int squareXPos = fieldNameX[i] + ComponentUtil.getStringWidth(info.name(), fm, g) + margin / 2;
				pointerYs[i] = squareXPos + squareSpace / 2.0;
				g.setColor(referenceColor);
				g.fillRect(squareXPos, squareYPos, squareSpace, squareSpace);
				g.setColor(Drawing.getColor(Colors.BLACK));
				PaintUtil.drawRect(g, squareXPos, squareYPos, squareSpace, squareSpace, thinEdge);
				// A null reference gets a black square inset inside its slot.
				if (info.isNull()) {
					squareXPos += thinEdge + border;
					int nullSquareYPos = squareYPos + thinEdge + border;
					g.fillRect(squareXPos, nullSquareYPos, squareLength, squareLength);
				}
			} else {
				pointerYs[i] = fieldPositions[i] + fieldWidth / 2.0;

				// paint field
				int type = info.type();
				// Object fields use fieldColor, primitive fields referenceColor, and anything else
				// selectColor.
				if (type == FI_OBJECT) g.setColor(fieldColor);
				else if (type == FI_PRIMITIVE) g.setColor(referenceColor);
				else g.setColor(selectColor);
				r.x = fieldPositions[i];
				g.fill(r);
				boolean selected = i == selectedIndex;
				g.setColor(selected ? selectColor : Drawing.getColor(Colors.OUTLINE));
				PaintUtil.drawRect(g, r, edge);
				if (selected) {
					PaintUtil.outlineRect(g, Drawing.getColor(Colors.OUTLINE), Drawing.getColor(Colors.BLACK), r,
											edge, thinEdge);
				}

				// paint value
				text = Util.chopText(Util.encodeString(text, true), g, fieldWidth -
											(border + edge) * 2);
				g.setColor(Drawing.getColor(Colors.BLACK));
				PaintUtil.drawCenteredText(text, g, r);
			}
		}
		return pointerYs;
	}

	/**
	 * Draws a hash array element node, then a square or an arrow whose centre is realigned with
	 * the caller's square rectangle along the layout axis; the arrow runs to the near side of
	 * pointRect.
	 */
	public void paintHashArrayElement(Graphics2D g, Rectangle outputRect, Color fieldColor,
												Color selectColor, boolean selected, boolean qIsSquare,
												String label, Rectangle square, Rectangle pointRect) {
		g.setColor(fieldColor);
		Rectangle nodeRect = getNodeRect(outputRect);
		g.fill(shapeFor(nodeRect, 0));
		g.setColor(selected ? selectColor : Drawing.getColor(Colors.OUTLINE));
		PaintUtil.drawRect(g, nodeRect, edge);
		if (selected) {
			PaintUtil.outlineRect(g, Drawing.getColor(Colors.OUTLINE), Drawing.getColor(Colors.BLACK), nodeRect,
										edge, thinEdge);
		}
		g.setColor(Drawing.getColor(Colors.FG));
		Rectangle2D.Double squareRect = getSquareRect(outputRect, 0);
		Point2D.Double squareCenter = new Point2D.Double(squareRect.getCenterX(),
															squareRect.getCenterY());
		if (vertical) {
			// Snap to the square's integer centre, offset half a pixel when edge is odd.
			squareCenter.y = (double)square.y + square.height / 2 + edge % 2 / 2.0;
			squareRect.y = squareCenter.y - squareLength / 2.0;
		} else {
			squareCenter.x = (double)square.x + square.width / 2 + edge % 2 / 2.0;
			squareRect.x = squareCenter.x - squareLength / 2.0;
		}
		if (qIsSquare) {
			g.fill(squareRect);
		}
		int noOutline = Drawing.getNoOutline() ? edge : 0;
		if (!qIsSquare) {
			if (vertical) {
				PaintUtil.drawArrow(g, simple ? nodeRect.getMaxX() - noOutline : squareCenter.x,
										squareCenter.y, pointRect.x + noOutline, (double)pointRect.y +
										pointRect.height / 2 + edge % 2 / 2.0, edge, arrowHeadWidth);
			} else {
				PaintUtil.drawArrow(g, squareCenter.x, simple ? nodeRect.y + noOutline :
										squareCenter.y, (double)pointRect.x + pointRect.width / 2 +
										edge % 2 / 2.0, pointRect.getMaxY() - noOutline, edge,
										arrowHeadWidth);
			}
		}
		if (label != null) {
			FontMetrics fm = g.getFontMetrics();
			if (vertical) {
				g.drawString(label, nodeRect.x - ComponentUtil.getStringWidth(label, fm, g) -
									border, (int)(nodeRect.getCenterY() + ascent / 2.0));
			} else {
				int boxWidth = Math.max(valueWidth, nodeWidth);
				String encodedString = Util.chopText(Util.encodeString(label, true), g, boxWidth);
				g.drawString(encodedString, nodeRect.x + (nodeRect.width -
										ComponentUtil.getStringWidth(encodedString, fm, g)) / 2,
										(int)nodeRect.getMaxY() + ascent + border);
			}
		}
	}

	/**
	 * Redraws only the node outline in markedColor with the double selection outline, using the
	 * same ellipse inset as shapeFor for round nodes.
	 */
	public void paintSelectedNodeBorder(Graphics2D g, Rectangle rect, Color markedColor) {
		Rectangle r = getNodeRect(rect);
		RectangularShape s = round ? new Ellipse2D.Double(r.x + edge / 2.0, r.y + edge / 2.0,
			r.width - edge,
						  r.height - edge) : r;
		g.setColor(markedColor);
		if (round) {
			g.draw(s);
		} else {
			PaintUtil.drawRect(g, r, edge);
		}
		if (round) {
			PaintUtil.outlineEllipse(g, Drawing.getColor(Colors.OUTLINE),
										 Drawing.getColor(Colors.BLACK),
										 s, edge, thinEdge);
		} else {
			PaintUtil.outlineRect(g, Drawing.getColor(Colors.OUTLINE),
				Drawing.getColor(Colors.BLACK), r, edge, thinEdge);
		}
	}

	/**
	 * Square of squareSpace centred on the given point; handle adds a black inner square of
	 * squareLength.
	 */
	public void paintSquare(Graphics2D g, Color fillColor, double xCenter, double yCenter,
										boolean handle) {
		g.setColor(fillColor);
		g.fillRect((int)(xCenter - squareSpace / 2.0), (int)(yCenter - squareSpace / 2.0),
					squareSpace, squareSpace);
		g.setColor(Drawing.getColor(Colors.OUTLINE));
		PaintUtil.drawRect(g, (int)(xCenter - squareSpace / 2.0), (int)(yCenter - squareSpace / 2.0),
								squareSpace, squareSpace, thinEdge);
		if (handle) {
			g.setColor(Drawing.getColor(Colors.BLACK));
			g.fillRect((int)(xCenter - squareLength / 2.0), (int)(yCenter - squareLength / 2.0),
						squareLength, squareLength);
		}
	}

	/**
	 * Round elements become ellipses inset by half an edge, so a stroke edge wide stays inside
	 * rect; otherwise the rectangle itself is returned.
	 */
	private RectangularShape shapeFor(Rectangle rect, int index) {
		return round ?
					new Ellipse2D.Double(rect.x + edge / 2.0, rect.y + edge / 2.0, rect.width - edge,
														rect.height - edge) : rect;
	}

	/**
	 * Copies the characters into a fresh buffer that decodeString then rewrites in place; for a
	 * one-character input the first character has its 0x20 bit flipped.
	 */
	private static char[] toDecodeKey (String s) {
		char[] decodeKeyBuffer = s.toCharArray();

		if (decodeKeyBuffer.length < 2) {
			decodeKeyBuffer[0] ^= 32;
		}

		return decodeKeyBuffer;
	}

	// XOR-decodes a string constant
	private static String decodeString (int mangleKey, char[] s) {
		// Each character is XORed with mangleKey combined with one of seven constants chosen by
		// its position modulo 7; the result is interned.
		for (int ii = 0, length = s.length; ii < length; ii++) {
			s[ii] ^= (mangleKey ^ (ii % 7 == 0 ? 124 : ii % 7 == 1 ? 67 : ii % 7 == 2 ? 18 : ii % 7 ==
					3 ? 21 : ii % 7 == 4 ? 98 : ii % 7 == 5 ? 14 : 32));
		}
		return new String (s).intern();
	}

	// ////////////////////////////////////////////////////////////////////////
	// inner classes
	// ////////////////////////////////////////////////////////////////////////

	public static interface FieldInfo {
		/**
		 * text() returning null marks a reference field, drawn as a square whose inner square
		 * depends on isNull(); type() chooses the box colour.
		 */
		public String name();
		public String text();
		public int type();
		public boolean isNull();
	}

	public static interface ArrayInfo {
		/**
		 * configure reads this once to snapshot the name, type, continuation flag and element
		 * texts.
		 */
		public String getFieldName();
		public int getType();
		public boolean isContinued();
		public int getElementDataLength();
		public ArrayElementInfo getElementData(int index);
		public Value getFieldValue();
	}

	public static interface ArrayElementInfo {
		/**
		 * A null text() marks a null element, which paintArray draws as a filled square.
		 */
		public String text();
		public Value value();
		public Value nodeValue();
	}
}
