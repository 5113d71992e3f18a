package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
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

import org.w3c.dom.Element;

import unnamed.ErrorMessages;

public abstract class SimpleLinkedHashView extends
		AnimatingLinkedView<PresentationView.Settings,
		SimpleLinkedHashView.LHNodeLoc, SimpleLinkedHashView.LHStructData> {

	private static int sizeLimit;
	private static final List<Boolean> trueFlags;
	private static final List<Boolean> falseFlags;
	private ViewerInitData initData;
	private String expression;
	private final boolean headSeparate;
	private final boolean forward;
	private PresentationElement elementPe;
	private PresentationElement headPe;
	private PresentationElement indexPe;
	private PresentationElement innerPe;
	private static final String[] labels;

	public SimpleLinkedHashView(ViewerCreateData createData, int numValuesPerNode,
			boolean forward, boolean headSeparate) {
		super(createData, numValuesPerNode, false, false);
		this.headSeparate = headSeparate;
		this.forward = forward;
	}

	private static void setSizeLimit(int newSizeLimit) {
		SimpleLinkedHashView.sizeLimit = newSizeLimit;
	}

	@Override
	protected void configure(boolean calledFromAdjust, JPanel panel,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State state) {

		Graphics initGraphics = panel.getGraphics();
		if (initGraphics == null)
			return;
		setBaseTransformAndAdjust(initGraphics);
		initGraphics.setFont(scaleFont(panel.getFont()));

		elementPe = new PresentationElement();
		headPe = new PresentationElement();
		innerPe = new PresentationElement();
		indexPe = new PresentationElement();
		LHStructData data = state.getCurrentData();
		boolean animation = state.getAnimationStep() > 0;

		int indexWidth;
		if (showVertical()) {
			int numIndexChars = (int) (Math.log(Math.max(1, data.rows
					.get(0).size() - 1)) / 2.30258509299) + 1;
			String strWithMax = labels[4].substring(0, Math.min(
					numIndexChars, 12));
			indexWidth = initGraphics.getFontMetrics().stringWidth(
					strWithMax);
		} else {
			indexWidth = initGraphics.getFontMetrics().getHeight();
		}

		String[] headerValues = data.rowLabels;
		List fieldsData = data.getFieldsData();

		elementPe.configure(initGraphics, headerValues,
				forward ? 1 : 0,
				getNumValuesPerNode(), fieldsData, null, 0, 0, (showVertical() ? 0
						: 130)
						| (valuesAreObjects() ? 8
								: 0)
						| (showSimple() ? 16 : 0)
						| (showEmbedded() ? 32
								: 0) | (showRound() ? 64
						: 0), getElementChars());
		headPe.configure(initGraphics, headerValues,
				1, 0, fieldsData, null, 0, 0,
				(showVertical() ? 0 : 130)
						| (valuesAreObjects() ? 8
								: 0)
						| (showSimple() ? 16 : 0)
						| (showEmbedded() ? 32
								: 0) | (showRound() ? 64
						: 0), 0);
		innerPe.configure(initGraphics, headerValues,
				1, getNumValuesPerNode(), fieldsData,
				null, 0, 0, (valuesAreObjects() ? 8
						: 0)
						| (showSimple() ? 16 : 0)
						| (showEmbedded() ? 32
								: 0) | (showRound() ? 64
						: 0), getElementChars());
		indexPe.configure(initGraphics, null, 0,
				1, null, null, indexWidth, 0, (showVertical() ? 2
						: 0)
						| 0x100
						| 8
						| (showSimple() ? 16 : 0),
				(showVertical() ? elementPe.getElementHeight() : elementPe
						.getElementWidth())
						+ elementPe.getEdge());
		initGraphics.dispose();

		if (calledFromAdjust || data.sizeInfo == null)
			computeSizes(data);

		if (calledFromAdjust) {
			/*
			 * adjust the preferred size of the panel to the current layout
			 */
			int numColumns = headerValues != null ? headerValues.length : 0;
			int spaceBelow = 0;
			if (!animation && data.errorMessage != null && numColumns == 1) {
				spaceBelow = elementPe.getMargin();
			}
			Rectangle rowRect = getRowRect(numColumns, 0, 0, state);
			int width = 0;
			for (Dimension rowSize : data.sizeInfo.sizes) {
				width = Math.max(width, rowSize.width);
			}
			Dimension newPreferredSize = new Dimension(width + getLeftOffset()
					+ elementPe.getMargin()
					+ (showVertical() ? 0 : elementPe.getMargin()),
					rowRect.y + spaceBelow);

			drawingToJava(newPreferredSize);

			int fieldsWidth = elementPe.getFieldsWidth();
			if (fieldsWidth > newPreferredSize.width)
				newPreferredSize.width = fieldsWidth;

			if (!newPreferredSize.equals(panel.getPreferredSize())) {
				panel.setPreferredSize(newPreferredSize);
				panel.revalidate();
				panel.validate();
			}
			panel.repaint();
		}
	}

	@Override
	public void build(ViewerInitData initData, Element stateElement) {
		super.build(initData, stateElement);
		this.initData = initData;
		expression = initData.getExpression();
		AccessibleContext ac = getAccessibleMainContext();
		String nameText = this.initData.getName();
		ac.setAccessibleName(labels[2] + nameText);
	}

	@Override
	public void changeSizeLimit() {
		int currentLimit = SimpleLinkedHashView.sizeLimit;
		int newSizeLimit = getNewSizeLimit(labels[1] + currentLimit + "",
				SimpleLinkedHashView.sizeLimit * 4, 10);
		if (newSizeLimit > 0) {
			setSizeLimit(newSizeLimit);
			initData.update();
			updateGui();
		}
	}

	@Override
	protected PresentationView.Settings createGlobalSettings() {
		return new PresentationView.Settings();
	}

	public abstract Value getElement(Value structVal, int index, DebugContext context)
			throws ViewerException;

	public abstract int getElementCount(Value structVal, DebugContext context)
			throws ViewerException;

	public Value getFirstNode(Value parent, Value startNode, DebugContext context)
			throws ViewerException {
		return null;
	}

	@Override
	protected Point2D.Double getLinkTarget(int index,
			final NodeData<? extends LHNodeLoc> node,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State state,
			double offset) {
		Rectangle nodeRect = getNodeRect(node, state);
		PresentationElement pe = getPe(node);
		Rectangle elemRect = pe.getNodeRect(nodeRect);
		int itemIndex = node.getLocation().row();
		if (index == itemIndex) {
			Point2D.Double sourcePoint = pe.getRightLinkSource(nodeRect);
			if (itemIndex == 0 && showVertical()) {
				sourcePoint.y = (double) elemRect.y + offset;
			} else {
				sourcePoint.x = (double) elemRect.x + offset;
			}
			return sourcePoint;
		}
		Point2D.Double target = new Point2D.Double();
		if (itemIndex == 0 && showVertical()) {
			target.x = (index > itemIndex ? elemRect.getMaxX()
					- offset : (double) elemRect.x + offset);
			target.y = elemRect.getCenterY();
		} else {
			target.x = elemRect.getCenterX();
			target.y = (index > itemIndex ? elemRect.getMaxY()
					- offset : (double) elemRect.y + offset);
		}
		return target;
	}

	public abstract Value getNextNode(Value parent, Value node,
			DebugContext context) throws ViewerException;

	public String getNodeArrayField() {
		// by default there's no first field that is an array (e.g. table)
		return null;
	}

	@Override
	protected Rectangle getNodeRect(NodeData<? extends LHNodeLoc> nodeData,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State state) {
		LHNodeLoc loc = nodeData.getLocation();
		return getLocationRect(loc.row, loc.listIndex, loc.item, state);
	}

	public abstract Value getNodeValue(Value parent, Value node, int index,
			DebugContext context) throws ViewerException;

	public String getNodeValueText(Value parent, Value node,
			Value value, int index, DebugContext context)
			throws ViewerException {
		return value.toString(context);
	}

	public Color getNodeValueColor(Value parent, Value node,
			Value value, int index, DebugContext context)
			throws ViewerException {
		return value.getColor(context);
	}

	@Override
	protected PresentationElement getPe(final NodeData<? extends LHNodeLoc> node) {
		PresentationElement pe;
		if (node == null || !headSeparate)
			pe = elementPe;
		else {
			LHNodeLoc loc = node.getLocation();
			if (loc.row == 0 && loc.item == 0)
				pe = headPe;
			else if (loc.row > 0)
				pe = innerPe;
			else
				pe = elementPe;
		}
		return pe;
	}

	@Override
	public int getPriority(ViewerPriorityData priorityData) {
		return 26;
	}

	@Override
	protected PresentationView.Settings getSettingsCopy(
			PresentationView.Settings globalSettings) {
		return globalSettings.getCopy();
	}

	@Override
	public int getSizeLimit() {
		return sizeLimit;
	}

	@Override
	public String getViewName() {
		return labels[9];
	}

	@Override
	protected void paintMainView(Graphics g, JPanel panel,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State currentState) {

		if (elementPe == null)
			return;
		if (currentState == null)
			return;

		Graphics2D g2D = (Graphics2D) g;
		AffineTransform g2DTransform = g2D.getTransform();
		setBaseTransform(g2D);

		PaintUtil.prepareGraphics(g2D);

		LHStructData data = currentState.getCurrentData();
		boolean animation = currentState.getAnimationStep() > 0;
		g2D.setFont(scaleFont(panel.getFont()));

		paintNodes(currentState, g2D, Drawing.getColor(Colors.BG_GREEN));
		List<List<List<NodeData<LHNodeLoc>>>> rows = data.rows;
		if (!rows.isEmpty()) {
			List<List<NodeData<LHNodeLoc>>> indexRow = rows.get(0);
			for (int index = 0; index < indexRow.size(); index++) {
				List<NodeData<LHNodeLoc>> topList = indexRow.get(index);
				Rectangle labelRect = getLocationRect(0, index, 0,
						currentState, true);
				Rectangle topRect = headSeparate ? headPe
						.getNodeRect(labelRect) : elementPe.getNodeRect(labelRect);
				Rectangle entryRect = null;
				boolean empty = topList.isEmpty();
				if (!empty) {
					labelRect = getLocationRect(0, index, 0,
							currentState);
					entryRect = headSeparate ? headPe.getNodeRect(labelRect)
							: elementPe.getNodeRect(labelRect);
				}
				paintHashArrayElement(indexPe, g2D, getLocationRect(0, index, -1,
						currentState, true), false, empty, String.valueOf(index), topRect,
						entryRect);
			}
		}

		/*
		 * paint the labels and the arrows from the labels to the nodes they
		 * point at
		 */
		Rectangle labelRect = getRowRect(1, 0, 0, currentState);

		paintLabels(currentState, g2D, data.rowLabels, data.entryPoints, data.errorMessage,
				labelRect.y, elementPe);

		/*
		 * draw the links between nodes - links between adjacent nodes are
		 * drawn directly, others are drawn blended
		 */
		int paddingBetweenArrowAndNode = Drawing.getNoOutline() ? elementPe
				.getEdge() : 0;
		for (Iterator<Edge<NodeData<LHNodeLoc>>> edgeIt = data.edges
				.iterator(); edgeIt.hasNext();) {

			Edge<NodeData<LHNodeLoc>> edge = edgeIt.next();

			if (animation
					&& (edge.from.getPreviousLocation() == null || edge.to
							.getPreviousLocation() == null))
				continue;
			LHNodeLoc fromLoc = edge.from.getLocation();

			Rectangle fromRect = getLocationRect(fromLoc.row, fromLoc.listIndex,
					fromLoc.item, currentState);
			Point2D.Double source;
			if (headSeparate && fromLoc.row == 0 && fromLoc.item == 0)
				source = headPe.getRightLinkSource(fromRect);
			else if (fromLoc.row > 0)
				source = innerPe.getRightLinkSource(fromRect);
			else
				source = elementPe.getRightLinkSource(fromRect);

			if (fromLoc.item < 0)
				if (showVertical())
					source.y = fromRect.y - elementPe.getMargin();
				else
					source.x = fromRect.x;

			Rectangle toRect;
			LHNodeLoc toLoc = edge.to.getLocation();

			if (toLoc.item < 0)
				toRect = indexPe.getNodeRect(getLocationRect(toLoc.row,
						toLoc.listIndex, toLoc.item, currentState));
			else if (headSeparate && toLoc.row == 0 && toLoc.item == 0)
				toRect = headPe.getNodeRect(getLocationRect(toLoc.row, toLoc.listIndex,
						toLoc.item, currentState));
			else if (toLoc.row > 0)
				toRect = innerPe.getNodeRect(getLocationRect(toLoc.row,
						toLoc.listIndex, toLoc.item, currentState));
			else
				toRect = elementPe.getNodeRect(getLocationRect(toLoc.row,
						toLoc.listIndex, toLoc.item, currentState));

			boolean index2index = fromLoc.row == 0 && toLoc.row == 0
					&& fromLoc.listIndex == -1 && getNodeArrayField() != null;
			boolean adjacent = isAdjacent(fromLoc, toLoc);
			boolean innerLink = fromLoc.row == toLoc.row;
			if (animation && adjacent) {
				adjacent = isAdjacent(edge.from.getPreviousLocation(), edge.to
						.getPreviousLocation());
			}
			if (adjacent) {
				g2D.setColor(fromLoc.listIndex == -1 && !index2index ? Drawing
						.getColor(Colors.BG_GREEN) : Drawing
						.getColor(Colors.FG));
				edge.y1 = source.y;
				edge.x1 = source.x;
				if (fromLoc.row > 0) {
					edge.x2 = toRect.getMinX() + paddingBetweenArrowAndNode;
					edge.y2 = edge.y1;
				} else if (!showVertical() && fromLoc.listIndex >= 0) {
					edge.x2 = source.x;
					edge.y2 = toRect.getMaxY() - paddingBetweenArrowAndNode;
				} else {
					edge.x2 = toRect.x + paddingBetweenArrowAndNode;
					edge.y2 = source.y;
				}
				PaintUtil.drawArrow(g2D, source.x, source.y, edge.x2,
						edge.y2, elementPe.getEdge(), elementPe.getArrowHeadWidth());
			} else {
				g2D.setColor((index2index ? Drawing.getColor(Colors.FG)
						: (innerLink ? Drawing
								.getColor(Colors.BG_ORANGE_RED) : Drawing
								.getColor(Colors.BG_GREEN))));
				Composite savedComposite = g2D.getComposite();
				edge.x1 = source.x;
				edge.y1 = source.y;
				if (fromLoc.equals(toLoc)) {
					edge.x2 = edge.x1 + 1;
					edge.y2 = edge.y1;
				} else if (showVertical()) {
					edge.x2 = (toLoc.row < fromLoc.row ? toRect.getMaxX()
							- paddingBetweenArrowAndNode
							: toRect.getMinX() + paddingBetweenArrowAndNode);
					edge.y2 = toRect.getCenterY();
				} else {
					edge.x2 = toRect.getCenterX();
					edge.y2 = (toLoc.row < fromLoc.row ? toRect.getMaxY()
							- paddingBetweenArrowAndNode
							: toRect.getMinY() + paddingBetweenArrowAndNode);
				}
				g2D.setComposite(getBlendComposite());
				PaintUtil.drawArrow(g2D, source.x, source.y, edge.x2,
						edge.y2, elementPe.getEdge(), elementPe.getArrowHeadWidth());
				g2D.setComposite(savedComposite);
			}
		}
		Point2D.Double lvLinkSource = getLVLinkSource(0, currentState);
		if (!data.countUnavailable)
			elementPe.paintSquare(g2D, getNodeColor(null),
					lvLinkSource.x, lvLinkSource.y, data.countUnavailable);

		if (!data.countUnavailable) {
			g2D.setColor(Drawing.getColor(Colors.FG));
			Rectangle fieldRect = getLocationRect(0, 0, -1, currentState, true);
			Rectangle nodeRect = indexPe.getNodeRect(fieldRect);
			PaintUtil.drawArrow(g2D, lvLinkSource.x, lvLinkSource.y, nodeRect.x
					+ paddingBetweenArrowAndNode, lvLinkSource.y, elementPe.getEdge(),
					elementPe.getArrowHeadWidth());
		}

		g2D.setTransform(g2DTransform);
	}

	@Override
	protected void setCollectionState(LHStructData data, boolean enabled) {
		if (data == null)
			return;
		List<List<List<NodeData<LHNodeLoc>>>> rows = data.rows;
		if (rows == null)
			return;
		for (List<List<NodeData<LHNodeLoc>>> row : rows) {
			if (row == null)
				continue;
			for (List<NodeData<LHNodeLoc>> list : row) {
				if (list.isEmpty())
					continue;
				Value node = list.get(0).getNode();
				if (enabled)
					node.enableCollection();
				else
					node.disableCollection();
			}
		}
	}

	@Override
	protected LHStructData update(Value parent,
			ViewerUpdateData updateData,
			DebugContext context) throws ViewerException {
		LHStructData data = new LHStructData();

		List<LocalVariable> labels = new ArrayList<LocalVariable>();
		String nodeType = getNodeType();

		if (nodeType != null) {

			LocalVariable[] localVars = null;
			try {
				localVars = context.getLocalVariables();
			} catch (LocalsNotAvailableException e1) {
				if (!e1.isContextError())
					data.errorMessage = ErrorMessages.messageOf(e1);
			}

			if (localVars != null) {
				for (LocalVariable var : localVars) {

					Value varValue = context.getValue(var);
					if (varValue == null)
						continue;
					if (varValue.isNull(context)) {
						solsavo.viewer.jgrdi.Type type = var.getType(context);
						if (type == null
								|| !type.isInstanceOf(context, nodeType))
							continue;
						// skip the viewed expression itself
						if (!matchesLocal(expression, var.getName()) || !parent.equals(varValue))
							labels.add(var);
						continue;
					}

					if (!varValue.isInstanceOf(context, nodeType))
						continue;
					if (!matchesLocal(expression, var.getName()) || !parent.equals(varValue))
						labels.add(var);
				}
			}
		}

		/*
		 * find all the entries i.e. non head-reference children of parent
		 */
		int elemCount = getElementCount(parent, context);
		data.countUnavailable = elemCount < 0;
		if (data.countUnavailable)
			elemCount = 0;
		Value[] indexEntries = new Value[elemCount];
		for(int i = 0; i < indexEntries.length; i++){
			indexEntries[i] = getElement(parent, i, context);
		}

		/*
		 * collect the values of the labelling locals
		 */
		Value[] roots = new Value[labels.size()];
		for (int i = 0; i < roots.length; i++) {
			roots[i] = context.getValue(labels.get(i));
			if (roots[i] == null)
				return data;
		}

		/*
		 * row 0 holds the entries of the parent, the other rows start at the
		 * labelling locals
		 */
		String scopeID = context.getContextScope().getID();
		String[] rootIds = new String[roots.length + 1];
		for (int i = 0; i < rootIds.length; i++) {
			rootIds[i] = i == 0 ? "" : labels.get(i - 1).getName()
					+ (labels.get(i - 1).isArgument() ? SimpleLinkedHashView.labels[3] : "");
		}

		Map<Object, LHNodeLoc> nodeMap = new HashMap<Object, LHNodeLoc>();
		List<List<List<Chain>>> nodes = new ArrayList<List<List<Chain>>>(
				rootIds.length);
		List<Edge<NodeData<LHNodeLoc>>> fieldEdges = new ArrayList<Edge<NodeData<LHNodeLoc>>>();
		data.edges = fieldEdges;

		/*
		 * collect the chains starting at each entry and each local - every
		 * node is only added once
		 */
		int[] sizeExceeded = new int[1];
		for (int r = 0; r < rootIds.length; r++) {

			List<List<Chain>> rowNodes = new ArrayList<List<Chain>>();
			nodes.add(rowNodes);
			Value root;
			if (r == 0) {
				for (int i = 0; i < elemCount; ++i) {
					root = indexEntries[i];
					rowNodes.add(collectChains(parent, root, r, rootIds[r],
							scopeID, i, nodeMap, context, sizeExceeded));
				}
			} else {
				root = roots[r - 1];
				rowNodes.add(collectChains(context.createNullValue(), root, r,
						rootIds[r], scopeID, 0, nodeMap, context, sizeExceeded));
			}
		}
		if(sizeExceeded[0] > sizeLimit)
			data.limitExceeded = true;

		/*
		 * get the data of all the nodes found by the previous process
		 */
		data.rows = new ArrayList<List<List<NodeData<LHNodeLoc>>>>();
		data.rowLabels = new String[roots.length + 1];

		int numPrimitiveCells = 0;
		int numObjectCells = 0;
		for (int r = 0; r < nodes.size(); r++) {

			List<List<NodeData<LHNodeLoc>>> rowNodes = new ArrayList<List<NodeData<LHNodeLoc>>>();
			data.rows.add(rowNodes);
			data.rowLabels[r] = r == 0 ? getNodeArrayField() != null ? getNodeArrayField() : ""
					: labels.get(r - 1).getName();
			List<List<Chain>> rows = nodes.get(r);
			if (r == 0 && rows.size() > data.maxListCount)
				data.maxListCount = rows.size();
			for (int j = 0; j < rows.size(); j++) {
				List<Chain> chains = rows.get(j);
				if (r == 0 && chains.size() > data.maxChainLength)
					data.maxChainLength = chains.size();
				List<NodeData<LHNodeLoc>> list = new ArrayList<NodeData<LHNodeLoc>>();
				rowNodes.add(list);
				for (int i = 0; i < chains.size(); i++) {
					Chain chain = chains.get(i);
					Value[] vals = new Value[getNumValuesPerNode()];
					String[] texts = new String[getNumValuesPerNode()];
					Color[] colors = new Color[getNumValuesPerNode()];
					Boolean[] nulls = new Boolean[getNumValuesPerNode()];
					for (int v = 0; v < getNumValuesPerNode(); v++) {
						if(chain.isWrapper) {
							nulls[v] = true;
						}else {
							vals[v] = getNodeValue(parent, chain.value, v, context);
							nulls[v] = vals[v].isNull(context);
							texts[v] = nulls[v] ? null : getNodeValueText(
									parent, chain.value, vals[v], v, context);
							colors[v] = nulls[v] ? null : getNodeValueColor(
									parent, chain.value, vals[v], v, context);
							if (vals[v].isPrimitive())
								numPrimitiveCells++;
							else
								numObjectCells++;
						}
					}
					List<Boolean> hasLinks = i < chains.size() - 1 ? falseFlags
							: trueFlags;
					NodeData<LHNodeLoc> nd = new NodeData<LHNodeLoc>(
							chain.value,
							Arrays.asList(vals),
							Arrays.asList(texts),
							Arrays.asList(colors),
							Arrays.asList(nulls),
							hasLinks,
							new LHNodeLoc(r, rootIds[r], scopeID, j, i));
					list.add(nd);
					data.addNode(chain.value.getNativeValue(), nd);
				}
			}
		}

		List<NodeData<LHNodeLoc>> entryPoints = new ArrayList<NodeData<LHNodeLoc>>(
				roots.length + 1);
		entryPoints.add(null);
		for(Value root : roots) {
			entryPoints.add(data.nodeToNodeData(root.getNativeValue()));
		}
		data.entryPoints = entryPoints;
		for (int r = 0; r < roots.length + 1; r++) {
			if (r == 0) {
				for (int i = 0; i < elemCount; ++i) {
					linkNodes(parent, r, i, nodes.get(r).get(i), nodeMap, data, fieldEdges, context);
				}
			} else {
				Value root = roots[r - 1];
				if (root == null)
					continue;
				linkNodes(context.createNullValue(), r, 0, nodes.get(r).get(0), nodeMap, data,
						fieldEdges, context);
			}
		}

		if (numPrimitiveCells > 0 && numObjectCells > 0) {
			throw new ViewerException(SimpleLinkedHashView.labels[8], null);
		}
		return data;
	}

	private void linkNodes(Value parent, int row, int listIndex,
			Iterable<? extends Chain> chains, Map<Object, LHNodeLoc> nodeMap, LHStructData data,
			Collection<? super Edge<NodeData<LHNodeLoc>>> fieldEdges, DebugContext context) throws ViewerException {
		for (Chain chain : chains) {
			Value nextValue;
			if (chain.isWrapper) {
				nextValue = getFirstNode(parent, chain.value, context);
			} else
				nextValue = getNextNode(parent, chain.value, context);
			if ((isNullOrNegative(nextValue, context)))
				continue;
			NodeData<LHNodeLoc> nodeFrom = data.nodeToNodeData(chain.value.getNativeValue());
			NodeData<LHNodeLoc> nodeTo = data
					.nodeToNodeData(nextValue.getNativeValue());
			if (nodeFrom != null && nodeTo != null)
				fieldEdges.add(new Edge<NodeData<LHNodeLoc>>(nodeFrom, nodeTo));
		}
	}

	private void combineSizes(LHStructData data, LHStructData previousData) {

		/*
		 * combine the two sizes - take the larger width and height of each
		 * row and compute the offsets from them
		 */
		if (previousData.sizeInfo == null)
			computeSizes(previousData);
		SizeInfo combinedSizes = new SizeInfo();
		data.combinedSizeInfo = combinedSizes;
		SizeInfo newSizes = data.sizeInfo;
		SizeInfo oldSizes = previousData.sizeInfo;
		int numRows = Math.max(newSizes.sizes.length, oldSizes.sizes.length);
		combinedSizes.sizes = new Dimension[numRows];
		combinedSizes.offsets = new int[numRows + 1];
		combinedSizes.offsets[0] = 0;
		for (int i = 0; i < numRows; i++) {
			int height = 0;
			int width = 0;
			if (i < newSizes.sizes.length) {
				height = Math.max(height, newSizes.sizes[i].height);
				width = Math.max(width, newSizes.sizes[i].width);
			}
			if (i < oldSizes.sizes.length) {
				height = Math.max(height, oldSizes.sizes[i].height);
				width = Math.max(width, oldSizes.sizes[i].width);
			}
			combinedSizes.sizes[i] = new Dimension(width, height);
			combinedSizes.offsets[i + 1] = combinedSizes.offsets[i]
					+ combinedSizes.sizes[i].height;
		}
	}

	private void computeSizes(LHStructData data) {

		/*
		 * find all the widths and heights of the various lists and compute all
		 * the offsets - note this is not actual drawing rectangles - this info
		 * is used by the paint method to compute rectangles as needed
		 */
		SizeInfo sizes = new SizeInfo();
		data.sizeInfo = sizes;
		sizes.sizes = new Dimension[data.rows.size()];
		sizes.offsets = new int[data.rows.size() + 1];
		int row;
		List<List<List<NodeData<LHNodeLoc>>>> rows = data.rows;
		sizes.offsets[0] = 0;
		int minHeight = elementPe.getMargin() * 2 + elementPe.getFontHeight();
		for (row = 0; row < rows.size(); row++) {
			if (row == 0) {
				int maxLength = 0;
				for(List<NodeData<LHNodeLoc>> element : rows.get(row)) {
					maxLength = Math.max(maxLength, element.size());
				}
				if (showVertical()) {
					sizes.sizes[row] = new Dimension(indexPe.getElementWidth()
							+ elementPe.getElementWidth()
							* maxLength, elementPe.getElementHeight()
							* rows.get(0).size());
					if(headSeparate && maxLength > 0)
						sizes.sizes[row].width = sizes.sizes[row].width - elementPe.getElementWidth() +
							headPe.getElementWidth();
				} else {
					sizes.sizes[row] = new Dimension(elementPe.getElementWidth()
							* rows.get(0).size(), elementPe.getElementHeight()
							* maxLength + indexPe.getElementHeight());
					if(headSeparate && maxLength > 0)
						sizes.sizes[row].height = sizes.sizes[row].height - elementPe.getElementHeight() +
							headPe.getElementHeight();
				}
			} else {
				sizes.sizes[row] = new Dimension(innerPe.getElementWidth()
						* rows.get(row).get(0).size(), innerPe
						.getElementHeight());
			}
			if (sizes.sizes[row].height < minHeight)
				sizes.sizes[row].height = minHeight;
			sizes.offsets[row + 1] = sizes.offsets[row]
					+ sizes.sizes[row].height;
		}
	}

	private List<Chain> collectChains(Value parent, Value startNode, int rootNumber,
			String rootID, Object scopeID, int list, Map<Object, LHNodeLoc> nodeMap,
			DebugContext context, int[] sizeExceeded) throws ViewerException {
		List<Chain> nodes = new ArrayList<Chain>();
		if (isNullOrNegative(startNode, context))
			return nodes;
		Value nextNode;
		int i;
		for (nextNode = startNode, i = 0; nextNode != null
				&& !isNullOrNegative(nextNode, context)
				&& nodeMap.get(nextNode.getNativeValue()) == null; i++) {
			if(sizeExceeded[0] > sizeLimit)
				break;
			sizeExceeded[0]++;
			nodeMap.put(nextNode.getNativeValue(), new LHNodeLoc(rootNumber, rootID,
					scopeID, list, i));
			Value currentNode = nextNode;
			boolean wrapper = false;
			if(headSeparate && rootNumber == 0 && i == 0) {
				nextNode = getFirstNode(parent, nextNode, context);
				wrapper = true;
			}else if(!forward) {
				nextNode = null;
			}else {
				nextNode = getNextNode(parent, nextNode, context);
			}
			Chain nextNodeData = new Chain(currentNode, wrapper);
			nodes.add(nextNodeData);
		}
		return nodes;
	}

	private Rectangle getLocationRect(int row, int listIndex, int item,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State state) {
		return getLocationRect(row, listIndex, item, state, false);
	}

	private Rectangle getLocationRect(int row, int listIndex, int item,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State state,
			boolean useNonAnimatedData) {
		if(row < 0)
			return new Rectangle(0, 0, 0, 0);
		boolean animation = !useNonAnimatedData && state.getAnimationStep() > 0
			&& listIndex != -1 && item != -1;
		LHStructData data = state.getCurrentData();
		int rowY = row > 0 ? (elementPe.getFontHeight() + elementPe.getMargin()) : 0;
		int entryY = elementPe.getArrayAreaHeight();
		int topLabelY = elementPe.getFieldsAreaHeight();
		if (data.sizeInfo == null)
			computeSizes(data);
		if (animation && data.combinedSizeInfo == null)
			combineSizes(data, state.getPreviousData());
		int[] offsets = animation ? data.combinedSizeInfo.offsets : data.sizeInfo.offsets;
		Dimension[] rowSizes = animation ? data.combinedSizeInfo.sizes : data.sizeInfo.sizes;
		PresentationElement pe = item < 0 ? indexPe :
			headSeparate && row == 0 && item == 0 ? headPe :
			row > 0 ? innerPe : elementPe;
		int x;
		int y;
		if (row == 0) {
				if (!showVertical()) {
					x = getLeftOffset() + elementPe.getMargin() + elementPe.getSquareSpace()
							+ listIndex * elementPe.getElementWidth();
					y = entryY + topLabelY + rowY + elementPe.getMargin() + offsets[row]
							+ rowSizes[row].height - indexPe.getElementHeight()
							- (item + 1) * elementPe.getElementHeight();
					if(headSeparate && item >= 0)
						y += elementPe.getElementHeight() - headPe.getElementHeight();
					if(headSeparate && item == 0) {
						Rectangle tRect = new Rectangle(0, 0, elementPe.getElementWidth(),
							elementPe.getElementHeight());
						Rectangle bRect = elementPe.getNodeRect(tRect);
						x += bRect.x + (bRect.width - headPe.getElementWidth()) / 2;
					}
				} else {
					x = getLeftOffset() + (item < 0 ? 0 : indexPe.getElementWidth()
							+ item * elementPe.getElementWidth());
					if(headSeparate && item > 0)
						x += -elementPe.getElementWidth() + headPe.getElementWidth();
					y = entryY + topLabelY + rowY + elementPe.getMargin() + offsets[row]
							+ listIndex * elementPe.getElementHeight();
					if(headSeparate && item == 0) {
						Rectangle tRect = new Rectangle(0, 0, elementPe.getElementWidth(),
							elementPe.getElementHeight());
						Rectangle bRect = elementPe.getNodeRect(tRect);
						y += bRect.y + (bRect.height - headPe.getElementHeight()) / 2;
					}
				}
		} else {
			x = getLeftOffset() + (showVertical() ? 0 : elementPe.getMargin() + elementPe.getSquareSpace())
					+ item * pe.getElementWidth();
			y = entryY + topLabelY + rowY + elementPe.getMargin() + offsets[row];
		}
		Rectangle location = new Rectangle(x, y, pe.getElementWidth(),
				pe.getElementHeight());
		if (useNonAnimatedData || state.getAnimationStep() == 0 || listIndex == -1
			|| item == -1)
			return location;
		LHNodeLoc previousLocation = state.getCurrentData().rows.get(row)
				.get(listIndex).get(item).getPreviousLocation();
		if (previousLocation == null
				|| (previousLocation.row == row
						&& previousLocation.listIndex == listIndex && previousLocation.item == item))
			return location;

		int oldRowY = previousLocation.row > 0 ? 0
				+ (elementPe.getFontHeight() + 0) : 0;
		PresentationElement oldPe = headSeparate && previousLocation.row == 0
			&& previousLocation.item == 0 ? (headSeparate ? headPe : elementPe) :
			previousLocation.row > 0 ? innerPe : elementPe;
		int oldX;
		int oldY;
		if (previousLocation.row == 0) {
			if (!showVertical()) {
				oldX = getLeftOffset() + elementPe.getMargin() + elementPe.getSquareSpace()
						+ previousLocation.listIndex * elementPe.getElementWidth();
				oldY = entryY + topLabelY + oldRowY + elementPe.getMargin()
						+ offsets[previousLocation.row] + rowSizes[previousLocation.row].height
						- indexPe.getElementHeight() - (previousLocation.item + 1)
						* elementPe.getElementHeight();
				if(headSeparate && previousLocation.item >= 0)
					oldY += elementPe.getElementHeight() - headPe.getElementHeight();
				if(headSeparate && previousLocation.item == 0) {
					Rectangle tRect = new Rectangle(0, 0, elementPe.getElementWidth(),
						elementPe.getElementHeight());
					Rectangle bRect = elementPe.getNodeRect(tRect);
					oldX += bRect.x + (bRect.width - headPe.getElementWidth()) / 2;
				}
			} else {
				oldX = getLeftOffset() + indexPe.getElementWidth() + previousLocation.item
						* elementPe.getElementWidth();
				if(headSeparate && previousLocation.item > 0)
					oldX += -elementPe.getElementWidth() + headPe.getElementWidth();
				oldY = entryY + topLabelY + oldRowY + elementPe.getMargin() + offsets[row]
						+ previousLocation.listIndex * elementPe.getElementHeight();
				if(headSeparate && previousLocation.item == 0) {
					Rectangle tRect = new Rectangle(0, 0, elementPe.getElementWidth(),
						elementPe.getElementHeight());
					Rectangle bRect = elementPe.getNodeRect(tRect);
					oldY += bRect.y + (bRect.height - headPe.getElementHeight()) / 2;
				}
			}
		} else {
			oldX = getLeftOffset() + (showVertical() ? 0 : elementPe.getMargin())
					+ previousLocation.item * oldPe.getElementWidth();
			oldY = entryY + topLabelY + oldRowY + oldPe.getMargin() + offsets[previousLocation.row];
		}
		int i = state.getAnimationStep();
		if (i > 1)
			i--;
		double fraction = (double) i / state.getNumAnimationSteps();
		location.x = x + (int) (fraction * (double) (oldX - x));
		location.y = y + (int) (fraction * (double) (oldY - y));
		return location;
	}

	private int getLeftOffset() {
		return elementPe.getLabelRightOffset() + elementPe.getMargin() + elementPe.getSquareLength();
	}

	private Rectangle getRowRect(int row, int listIndex, int item,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State state) {
		return getLocationRect(row, listIndex, item, state, true);
	}

	private static boolean isNullOrNegative(Value node,
			DebugContext context) throws ViewerException {
		if (node.isObject())
			return node.isNull(context);
		try {
			return node.toLong(context) < 0;
		} catch (NoConversionException e) {
			return false;
		}
	}

	private static boolean isAdjacent(LHNodeLoc fromLoc, LHNodeLoc toLoc) {
		boolean adjacent = fromLoc.row == toLoc.row && fromLoc.listIndex == toLoc.listIndex
				&& fromLoc.item == toLoc.item - 1;
		if(!adjacent && fromLoc.row == toLoc.row && fromLoc.listIndex == -1 &&
				fromLoc.item == 0 && toLoc.listIndex == 0 &&
				(fromLoc.row == 0 && toLoc.item == -1 ||
				 fromLoc.row > 0 && toLoc.item == 0)
			) {
			adjacent = true;
		}
		return adjacent;
	}

	@Override
	protected Rectangle getLabelBounds(int row, Rectangle2D labelBounds,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State state) {

		int lHeight = (int) (labelBounds.getHeight() + .5);
		int yCenter;
		if (row == 0) {
			Rectangle fieldsRect = getLocationRect(row, 0, -1,
					state, true);
			Rectangle rect = indexPe.getNodeRect(fieldsRect);
			yCenter = showVertical() ? rect.y + lHeight / 2 : (int) rect
					.getCenterY();
		} else {
			Rectangle rect = getLocationRect(row, 0, 0, state, true);
			Point2D.Double p = innerPe.getRightLinkSource(rect);
			yCenter = (int) p.y;
		}
		int x = elementPe.getLabelRightOffset();
		int w = (int) (labelBounds.getWidth() + .5);
		return new Rectangle(x - w, yCenter - lHeight / 2, w, lHeight);
	}

	@Override
	protected Point2D.Double getLVLinkSource(int row,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State state) {
		Point2D.Double p;
		if (row == 0) {
			Rectangle fieldsRect = getLocationRect(row, 0, -1,
					state, true);
			Rectangle rect = indexPe.getNodeRect(fieldsRect);
			double yCenter = showVertical() ? (double) rect.y + elementPe.getFontHeight() / 2
					: (int) rect.getCenterY();
			double correction = elementPe.getEdge() % 2 / 2.0;
			yCenter += correction;
			double x = (double) elementPe.getLabelRightOffset() + elementPe.getMargin()
					/ 2 + elementPe.getSquareSpace() / 2 + correction;
			p = new Point2D.Double(x, yCenter);
		} else {
			p = null;
		}

		return p;
	}

	@Override
	protected boolean horizontalRows() {
		return false;
	}

	@Override
	protected NodeData<LHNodeLoc> nodeLocationToData(LHNodeLoc nodeLocation, LHStructData data) {
		if(nodeLocation.row >= data.rows.size())
			return null;
		List<List<NodeData<LHNodeLoc>>> list = data.rows.get(nodeLocation.row);
		if(nodeLocation.listIndex >= list.size())
			return null;
		List<NodeData<LHNodeLoc>> inner = list.get(nodeLocation.listIndex);
		if(nodeLocation.item >= inner.size())
			return null;
		return inner.get(nodeLocation.item);
	}

	@Override
	protected SelectionData<LHNodeLoc> getRootSelection(LHStructData data) {
		for(int row = 0; row < data.rows.size(); row++) {
			List<List<NodeData<LHNodeLoc>>> list = data.rows.get(row);
			if(list.isEmpty())
				continue;
			for(List<NodeData<LHNodeLoc>> element : list) {
				if(element.isEmpty())
					continue;
				NodeData<LHNodeLoc> nodeData = element.get(0);
				return new SelectionData<LHNodeLoc>(SelectionType.CONTAINER, nodeData.getLocation(), 0);
			}
		}
		List fields = getDisplayFields();
		if(fields == null || fields.isEmpty()) {
			return null;
		}
		return new SelectionData<LHNodeLoc>(SelectionType.FIELD, null, 0);
	}

	@Override
	protected SelectionData<LHNodeLoc> getNextSelection(LHStructData data, SelectionData<LHNodeLoc> currentSelection,
			int key, boolean forTreeSelect) {
		if(forTreeSelect) {
			int keyDir = key > 0 ? 1 : -1;
			if(currentSelection.getType() == SelectionType.FIELD && data.rows.isEmpty())
				return currentSelection;
			int row = currentSelection.getType() == SelectionType.FIELD ?
				keyDir > 0 ? 0 : data.rows.size() - 1 :
				currentSelection.getNodeLocation().row + keyDir;
			int stopRow = keyDir > 0 ? data.rows.size() : -1;
			for(int r = row; r != stopRow; r+= keyDir) {
				if(data.rows.get(r).isEmpty())
					continue;
				for(List<NodeData<LHNodeLoc>> element : data.rows.get(r)) {
					if(element.isEmpty())
						continue;
					NodeData<LHNodeLoc> nodeData = element.get(0);
					return new SelectionData<LHNodeLoc>(SelectionType.CONTAINER, nodeData.getLocation(), 0);
				}
			}
			return currentSelection.getType() == SelectionType.FIELD || getDisplayFields().isEmpty() ?
					currentSelection :
					new SelectionData<LHNodeLoc>(SelectionType.FIELD, null, key > 0 ? 0 : getDisplayFields().size() - 1);
		}
		if(currentSelection.getType() == SelectionType.FIELD) {
			List fields = getDisplayFields();
			if(fields == null || fields.isEmpty()) {
				return currentSelection;
			}
			else {
				int index = (currentSelection.getIndex() + fields.size() + (key > 0 ? 1 : -1)) % fields.size();
				return new SelectionData<LHNodeLoc>(SelectionType.FIELD, null, index);
			}
		}
		LHNodeLoc location = currentSelection.getNodeLocation();
		if(currentSelection.getType() == SelectionType.VALUE && getNumValuesPerNode() > 1 &&
		   (key == 1 || key == -1)) {
			int vIndex = (currentSelection.getIndex() + getNumValuesPerNode() + key) %
					getNumValuesPerNode();
			return new SelectionData<LHNodeLoc>(SelectionType.VALUE, location, vIndex);
		}
		if(currentSelection.getType() == SelectionType.VALUE)
			return new SelectionData<LHNodeLoc>(SelectionType.CONTAINER, location, 0);
		List<List<NodeData<LHNodeLoc>>> row = data.rows.get(location.row);
		int listIndex = location.listIndex;
		int item = location.item;
		if(Math.abs(key) == 1) {
			do{
				listIndex = (listIndex + row.size() + key) % row.size();
			}while(row.get(listIndex).isEmpty());
		}else {
			int size = row.get(listIndex).size();
			item = (item + size + (key > 0 ? -1 : 1)) % size;
		}
		return new SelectionData<LHNodeLoc>(SelectionType.CONTAINER, new LHNodeLoc(location.row,
				location.rowId, location.scopeID, listIndex, item), 0);
	}

	@Override
	protected String getAccessDescription(SelectionData<? extends LHNodeLoc> selectionData,
			AnimatingLinkedView<PresentationView.Settings, LHNodeLoc, LHStructData>.State currentState) {
		StringBuilder sb = new StringBuilder();
		int numElements = 0;
		LHStructData data = currentState.getCurrentData();
		if(!data.rows.isEmpty())
			numElements = data.rows.get(0).size();
		sb.append(numElements);
		sb.append(labels[7]);
		if(selectionData.getType() == SelectionType.NONE)
			return sb.toString();
		if(selectionData.getType() == SelectionType.FIELD) {
			sb.append('\n');
			sb.append(getFieldDescription(selectionData.getIndex()));
			return sb.toString();
		}
		LHNodeLoc location = selectionData.getNodeLocation();
		List<List<List<NodeData<LHNodeLoc>>>> rows = data.rows;
		List<List<NodeData<LHNodeLoc>>> row = rows.get(location.row());
		String refString;
		if(selectionData.getType() == SelectionType.CONTAINER ||
				selectionData.getType() == SelectionType.VALUE) {
			sb.append('\n');
			if("".equals(location.rowId))
				sb.append(labels[13]);
			else {
				sb.append(labels[11]);
				sb.append(location.rowId);
			}
			sb.append(labels[12]);
			sb.append(location.listIndex);
			sb.append(labels[10]);
			sb.append(location.item);
			if(selectionData.getType() == SelectionType.CONTAINER && getNumValuesPerNode() > 1) {
				sb.append('\n');
				sb.append(getNumValuesPerNode());
				sb.append(labels[0]);
			}
			int start = selectionData.getType() == SelectionType.CONTAINER ? 0 : selectionData.getIndex();
			for(int i = start; i < getNumValuesPerNode(); i++) {
				String text = row.get(location.listIndex).get(location.item).getText(i);
				sb.append(labels[6]);
				if(getNumValuesPerNode() == 1)
					refString = "";
				else
					refString = (i + 1) + " ";
				sb.append(refString);
				sb.append(labels[5]);
				sb.append(text);
				if(selectionData.getType() != SelectionType.CONTAINER)
					break;
			}
		}
		return sb.toString();
	}

	private static char[] decodeChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5f;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 106;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 14;
					break;
				default:
					mask = 95;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public static class Chain {
		public boolean isWrapper;
		public Value value;

		public Chain(Value value, boolean isWrapper) { this.value = value; this.isWrapper = isWrapper; }
	}

	protected record LHNodeLoc(int row, String rowId, Object scopeID, int listIndex, int item)
			implements NodeLocation, Locatable<LHNodeLoc> {

		@Override
		public boolean equals(Object o) {
			return o instanceof LHNodeLoc loc && (row == loc.row && listIndex == loc.listIndex
					&& item == loc.item);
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
		public Object getScope() {
			return scopeID;
		}

		@Override
		public int hashCode() {
			return (row << 20) + (listIndex << 10) + item;
		}

		@Override
		public boolean isMoved(LHNodeLoc loc) {
			return row == loc.row && (listIndex != loc.listIndex || item != loc.item);
		}

		@Override
		public boolean isRepositioned(LHNodeLoc loc) {
			return false;
		}

		@Override
		public String toString() {
			return row + "" + listIndex + "" + item;
		}
	}

	protected static class LHStructData extends StructureData<NodeData<LHNodeLoc>>{

		List<List<List<NodeData<LHNodeLoc>>>> rows;
		private String[] rowLabels;
		private List<NodeData<LHNodeLoc>> entryPoints;
		private List<Edge<NodeData<LHNodeLoc>>> edges;
		private boolean countUnavailable;
		private int maxChainLength;
		private int maxListCount;
		private String errorMessage;
		private boolean limitExceeded;
		private SizeInfo sizeInfo;
		private SizeInfo combinedSizeInfo;

		@Override
		public Iterator<NodeData<LHNodeLoc>> getNodeIterator() {
			return new LinkedHashIterator(this);
		}

		@Override
		public boolean sizeLimitExceeded() {
			return limitExceeded;
		}

		@Override
		public Object rowDimension() {
			return maxChainLength;
		}
	}

	static {
		String[] strings = new String[14];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0007';
		int pos = -1;
		outer: while (true) {
			int key = 27;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String decoded = decode(key, decodeChars(chunk));
				switch (stage) {
					case 0:
						strings[count++] = decoded;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						labels = strings;
						sizeLimit = 450;
						trueFlags = Collections.singletonList(true);
						falseFlags = Collections.singletonList(false);
						break outer;
					default:
						strings[count++] = decoded;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = encoded.length();
						chunkLength = '\u0016';
						pos = -1;
						break;
				}
				key = 91;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}
}
