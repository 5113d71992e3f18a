/*
 * Draws a bar graph of the numeric elements of an array value shown by a debugger viewer, one bar
 * per element. updateState turns the value into a Data snapshot of numbers and labels. It also
 * marks which elements changed or are new since the previous snapshot. configure sizes the panel
 * from that snapshot and paintMainView draws the bars, axes, index labels and the selection.
 * barBounds, set while painting, is used by the tooltip code, and selectedIndex, moved by keys,
 * feeds back into both updating and painting. Subclasses can adjust the input through
 * modifyArrayData and getExpr and observe painting through the start, changed and end bar hooks.
 */
package solsavo.viewer.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JPanel;

import solsavo.BigDec;
import solsavo.Colors;
import solsavo.Drawing;
import solsavo.KeyMovement;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

import unnamed.ComponentUtil;

public abstract class BarGraphViewBase extends ViewerRoot {

	/**
	 * One immutable-after-build snapshot per update; numbers, labels, changed and enabled are
	 * parallel lists indexed by element position.
	 */
	public static class Data {
		/**
		 * Compared with the next snapshot's value to decide whether the whole source was replaced
		 * rather than edited in place.
		 */
		private Value sourceValue;
		private List<BigDec> numbers;
		private List<String> labels;
		/**
		 * Null when there was no earlier snapshot to compare with; otherwise true where the
		 * element is new or its number differs from the previous snapshot.
		 */
		private List<Boolean> changed;
		/**
		 * Null on a first update, and paint treats null as every bar enabled; otherwise true for
		 * every element when the source changed, or just for appended elements.
		 */
		private List<Boolean> enabled;
		private boolean isArray;
		/**
		 * Carried into the next update so IndexItem.evalIndexExpressions can reuse the previous
		 * items.
		 */
		private List<IndexItem> indexItems;
	}

	/**
	 * Mutable input passed to modifyArrayData, so a subclass can swap the value or its type before
	 * plotting.
	 */
	public static class ArrayData {
		public Value value;
		public Type type;
		/**
		 * When set, used as every element's type instead of asking each element for its own, which
		 * also decides the allowed-type check.
		 */
		public Type fixedElementType;

		public ArrayData(Value value, Type type) {
			this.value = value;
			this.type = type;
		}
	}

	/**
	 * Element type names that are plotted; elements of any other type are drawn as zero.
	 */
	private final Collection<String> allowedTypeNames;
	private Data barData;

	private int lineHeight;
	/**
	 * Roughly a quarter of the font height, rounded up; all margins and tick lengths are multiples
	 * of it.
	 */
	private int gridUnit;
	private int indexRowHeight;
	/**
	 * Size computed in configure and reported by getMainSize; stays null until configure has run
	 * with numbers.
	 */
	private Dimension mainSize;

	// Set by paintMainView().  null if not ready or no values.
	Rectangle barBounds;

	private Value selectedValue;
	private String selectedExpr;
	/**
	 * Index of the selected bar, or -1 for no selection; kept across updates so the same position
	 * stays selected.
	 */
	int selectedIndex = -1;
	/**
	 * Set when the selection moves so the next paint scrolls the selected bar into view once.
	 */
	private boolean scrollPending;

	// Encoded text table, decoded once at class load.
	private static final String[] texts;

	static {
		// Each part is read by taking its length from the char just before it, decoding those
		// chars with the current key and storing the result in order.
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\t';
		int pos = -1;
		outer: while (true) {
			int key = 5;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				// The first string's parts use key 5; when it runs out, stage switches to the
				// second string and key 12.
				String text = decode(key, toChars(part));
				switch (stage) {
					case 0:
						decoded[count++] = text;
						if ((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							break;
						}
						texts = decoded;
						break outer;
					default:
						decoded[count++] = text;
						if ((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						partLength = '\u0012';
						pos = -1;
						break;
				}
				key = 12;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	/**
	 * Keyboard focus is always requested; the sub-viewer flag is added only when the creation data
	 * supports sub-viewers.
	 */
	public BarGraphViewBase(ViewerCreateData createData,
			Collection<String> allowedTypeNames) {
		super(false, createData.supportsSubViewers()
				? EnumSet.of(CreationFlags.SUBVIEWER, CreationFlags.FOCUS)
				: EnumSet.of(CreationFlags.FOCUS));
		this.allowedTypeNames = allowedTypeNames;
	}

	@Override
	public void build(ViewerInitData initData, Element e) {
		super.build(initData, e);
		// Marking the viewer indexable is what lets updateState receive index expressions to
		// evaluate.
		initData.setIndexable(true);
	}

	/**
	 * Recomputes layout from the current snapshot and font; it returns early with no data, with no
	 * graphics (the panel is not displayed yet) or with no numbers.
	 */
	@Override
	public void configure() {
		Data barData = this.barData;
		if (barData == null)
			return;

		JPanel mainPanel = getMainPanel();
		Graphics2D g = (Graphics2D)mainPanel.getGraphics();
		if (g == null)
			return;

		setBaseTransformAndAdjust(g);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(mainPanel.getFont());

		FontMetrics fontMetrics = g.getFontMetrics();
		lineHeight = fontMetrics.getHeight();
		// For a 15-pixel font height, (15 + 3) / 4 gives a grid unit of 4.
		gridUnit = (fontMetrics.getHeight() + 3) / 4;

		List<BigDec> numbers = barData.numbers;
		if (numbers == null)
			return;

		// At least 50 grid units wide, so 10 numbers with a grid unit of 4 still give 200.
		int mainWidth = Math.max(50, numbers.size()) * gridUnit;
		int axisLabelHeight = fontMetrics.getHeight();
		int axisLabelTop = gridUnit * 2;
		int indexHeight = (indexRowHeight * 2) + gridUnit * 2;
		int baseHeight = axisLabelTop + axisLabelHeight;
		int mainHeight = baseHeight + gridUnit * 10;
		if (barData.indexItems != null)
			mainHeight += indexHeight +
					lineHeight * barData.indexItems.size();

		Dimension newMainSize = new Dimension(mainWidth, mainHeight);
		boolean changed = false;
		if (!newMainSize.equals(mainSize)) {
			mainSize = newMainSize;
			changed = true;
		}

		baseHeight = axisLabelTop + axisLabelHeight;
		int baseWidth = gridUnit;
		int minBaseHeight = baseHeight + gridUnit * 5;

		indexRowHeight = (lineHeight + 2) / 4;
		indexHeight = (indexRowHeight * 2) + gridUnit * 2;

		int mainHeightNoIndexes = minBaseHeight;
		if (barData.indexItems != null)
			mainHeightNoIndexes +=
					indexHeight + lineHeight * barData.indexItems.size();

		int numNumbers = numbers.size();
		int mainWidthNoAxis = numNumbers + baseWidth * 2;
		Dimension preferredSize = new Dimension(mainWidthNoAxis,
				mainHeightNoIndexes);

		BigDec minimum = minFinite(numbers);
		BigDec maximum = maxFinite(numbers);
		// Clamping keeps zero inside the range: numbers 3 and 7 give labels 0 and 7, numbers -2
		// and -9 give -9 and 0.
		if (minimum.signum() == 1)
			minimum = BigDec.ZERO;
		else if (maximum.signum() == -1)
			maximum = BigDec.ZERO;
		String max = maximum.toShortString();
		String min = minimum.toShortString();
		double maxMinLabelWidth = Math.max(
				fontMetrics.getStringBounds(min, g).getWidth(),
				fontMetrics.getStringBounds(max, g).getWidth());
		int minMaxLabelWidth = (int)Math.ceil(maxMinLabelWidth);
		int axisLabelWidth = minMaxLabelWidth + baseWidth * 2;
		// The preferred width grows by the widest axis label plus two grid units of margin.
		preferredSize.width += axisLabelWidth;

		drawingToJava(preferredSize);
		if (!mainPanel.getPreferredSize().equals(preferredSize)) {
			mainPanel.setPreferredSize(preferredSize);
			changed = true;
		}
		// Layout is redone only when a size actually changed, while the repaint below always
		// happens.
		if (changed) {
			mainPanel.revalidate();
			mainPanel.validate();
		}

		mainPanel.repaint();
	}

	@Override
	public Dimension getMainSize() {
		return mainSize;
	}

	@Override
	public String getMainToolTipText(MouseEvent e) {
		Data barData = this.barData;
		if (barData == null ||
				barData.numbers == null || barBounds == null)
			return null;

		Point point = e.getPoint();
		javaToDrawing(point);
		if (point.y < barBounds.y ||
				point.y > barBounds.y + barBounds.height)
			return null;

		// Bars are all barBounds.width wide, so the offset divides into an index; x 57 with
		// barBounds.x 40 and width 8 gives bar 2.
		int n = (point.x - barBounds.x) / barBounds.width;
		if (n < 0)
			return null;
		if (n >= barData.numbers.size())
			return null;

		String expr = barData.labels.get(n);
		if (barData.isArray)
			return n + texts[3] + expr;
		else
			return n + texts[4] + expr;
	}

	@Override
	public String getViewName() {
		return texts[0];
	}

	@Override
	public void paintMainView(Graphics2D g, JPanel mainPanel) {
		AffineTransform origTransform = g.getTransform();
		setBaseTransform(g);

		int edge = Sizes.getVeryThinEdge(lineHeight);

		if (!isViewerTransparent()) {
			g.setColor(Drawing.getColor(Colors.OUTLINE));
			int w = javaToDrawingW(mainPanel.getWidth());
			int h = javaToDrawingH(mainPanel.getHeight());
			g.fillRect(0, 0, w, h);
			if (mainPanel.getWidth() > edge * 2) {
				g.setColor(Drawing.getColor(Colors.BG));
				g.fillRect(edge, edge, w - edge - edge, h - edge - edge);
			}
		}

		// With an odd stroke width lines are shifted half a pixel so they sit on pixel centres;
		// edge 3 gives 0.5 and edge 2 gives 0.
		float edgeOffset = (edge % 2) / 2.0f;

		Data barData = this.barData;
		List<BigDec> numbers = barData.numbers;
		if (numbers == null)
			return;

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Dimension size = mainPanel.getSize();
		javaToDrawing(size);

		Font font2 = scaleFont(mainPanel.getFont());
		g.setFont(font2);
		FontMetrics fontMetrics = g.getFontMetrics();
		int fontAscent = fontMetrics.getAscent();

		int bottomHeight = fontAscent / 2;

		int mainHeight = size.height;
		// Vertical room for the bars after the top margin, axis labels and, when present, the
		// index rows; clamped below to one grid unit.
		int baseLineHeight = mainHeight - gridUnit * 4 -
				(fontAscent + bottomHeight);
		if (barData.indexItems != null) {
			int indexHeight = (g.getFontMetrics().getHeight() + 2) / 4;
			baseLineHeight -= indexHeight + gridUnit * 2 +
					g.getFontMetrics().getHeight() *
					barData.indexItems.size();
		}
		if (baseLineHeight < gridUnit)
			baseLineHeight = gridUnit;
		int indexLabelWidth;

		List<BigDec> numbers2 = barData.numbers;
		List<Boolean> changed = barData.changed;

		boolean allPositive = false;
		boolean allNegative = false;
		BigDec minimum = minFinite(numbers);
		BigDec maximum = maxFinite(numbers);
		if (minimum.signum() != -1) {
			minimum = BigDec.ZERO;
			allPositive = true;
		}
		if (maximum.signum() != 1) {
			maximum = BigDec.ZERO;
			allNegative = true;
		}
		BigDec deltaVal = maximum.subtract(minimum);
		BigDec baseLineHeightBig = new BigDec(baseLineHeight);
		// Pixels per unit value; with minimum -5, maximum 15 and 100 pixels, delta is 20, factor
		// 5, positiveHeight 75 and negativeHeight 25.
		BigDec factor = deltaVal.signum() == 1
				? baseLineHeightBig.divide(deltaVal) : BigDec.ONE;
		int positiveHeight = deltaVal.signum() != 1 ? 0 :
				maximum.multiply(baseLineHeightBig).divide(deltaVal).intValue();
		int negativeHeight = deltaVal.signum() != 1 ? 0 :
				-minimum.multiply(baseLineHeightBig).divide(deltaVal).intValue();

		int axisY;
		int axisLabelLocY;
		// The axis sits at the bottom when all values are non-negative, below a gap when all are
		// non-positive, and between the two parts otherwise.
		if (allPositive) {
			axisLabelLocY = axisY = gridUnit + positiveHeight + fontAscent / 2;
		} else if (allNegative) {
			axisLabelLocY = axisY = gridUnit + positiveHeight + gridUnit * 2 +
					fontAscent;
		} else {
			axisY = gridUnit + positiveHeight + fontAscent / 2;
			axisLabelLocY = axisY + negativeHeight;
		}

		String min = minimum.toShortString();
		String max = maximum.toShortString();
		int aboff = -negativeHeight;
		int topY = axisY - positiveHeight;
		int bottomY = axisY - aboff;
		double minLabelWidth = fontMetrics.getStringBounds(min, g).getWidth();
		double maxLabelWidth = fontMetrics.getStringBounds(max, g).getWidth();
		double maxMinLabelWidth = Math.max(minLabelWidth, maxLabelWidth);
		int minMaxLabelWidth = (int)Math.ceil(maxMinLabelWidth);
		int axisLabelWidth = minMaxLabelWidth + gridUnit * 2;

		int barsWidth = size.width - gridUnit - gridUnit - axisLabelWidth;
		int numNumbers = numbers.size();
		// Each bar needs at least one pixel, so the bar area never shrinks below the number of
		// bars.
		if (barsWidth < numNumbers) {
			barsWidth = numNumbers;
		}

		// Digits in the largest index: 100 numbers gives log10(99) of about 1.99, hence 2; a
		// single number gives 1.
		int numNumberDigits = (int)Math.log10(Math.max(1, numNumbers-1)) + 1;
		int numNumberCharsWide = Math.min(18, numNumberDigits);
		Rectangle2D numberBounds = fontMetrics.getStringBounds(
				texts[7], 0, numNumberCharsWide, g);

		// Width of the first numNumberCharsWide characters of texts[7], used as the widest index
		// label to leave room for.
		indexLabelWidth = (int)Math.ceil(numberBounds.getWidth());

		int numSlots = numNumbers + (barData.indexItems != null ? 1 : 0);
		int w = numSlots > 0 ? Math.max(1, barsWidth / numSlots) : 0;

		// Bars each index label must span so labels do not overlap; label width 14, grid unit 4
		// and bar width 3 give ceil(18 / 3) = 6.
		int indexPitch = (int)Math.ceil((indexLabelWidth + gridUnit) /
				(double)w);
		if (indexPitch < 1)
			indexPitch = 1;
		// Labels go every 1, 2 or 5 times a power of ten; for a pitch of 3, step is 10 and step5
		// is 5, so every fifth bar is labelled.
		int step = (int)Math.ceil(Math.pow(10,
				Math.ceil(Math.log10(indexPitch))));
		int step5 = 5 * (int)Math.ceil(Math.pow(10,
				Math.ceil(Math.log10(indexPitch) - Math.log10(5))));
		int rectStep = Math.min(step, step5);
		Color c = Drawing.convertForTheme(w > 1 ?
				new Color(180, 180, 255) : new Color(90, 90, 130));
		Color changedColor = Drawing.convertForTheme(
				w > 1 ? Color.RED : Color.RED.darker());
		Color enabledColor = Drawing.convertForTheme(
				w > 1 ? Color.GREEN : Color.GREEN.darker());
		int ridgeLength = gridUnit / 2;
		int x = gridUnit + axisLabelWidth;
		int indexY;
		// With only negative values the index labels go above the axis labels, otherwise below
		// them.
		if (allNegative && !allPositive)
			indexY = axisLabelLocY - gridUnit * 2;
		else
			indexY = axisLabelLocY + fontAscent + gridUnit * 2;

		g.setColor(Drawing.getColor(Colors.FG));
		g.setStroke(new BasicStroke(edge, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_MITER, 2.0f));

		// Both range labels are drawn when the bar area is tall enough; otherwise only the one on
		// the taller side of the axis.
		if (bottomY - topY >= fontAscent + gridUnit ||
				Math.abs(topY - axisY) >= Math.abs(bottomY - axisY)) {
			g.drawString(max, x - (int)Math.ceil(maxLabelWidth) -
					gridUnit - gridUnit, topY + fontAscent / 2);
			g.draw(new Line2D.Float(x - gridUnit - ridgeLength + edgeOffset,
					topY + edgeOffset, x - ridgeLength + edgeOffset,
					topY + edgeOffset));
		}

		if (bottomY - topY >= fontAscent + gridUnit ||
				Math.abs(topY - axisY) < Math.abs(bottomY - axisY)) {
			g.drawString(min, x - (int)Math.ceil(minLabelWidth) -
					gridUnit - gridUnit, bottomY + fontAscent / 2);
			g.draw(new Line2D.Float(x - gridUnit - ridgeLength + edgeOffset,
					bottomY + edgeOffset, x - ridgeLength + edgeOffset,
					bottomY + edgeOffset));
		}

		// Width is one bar, which lets the tooltip divide an x offset by it to find a bar index.
		barBounds = new Rectangle(x, topY, w, bottomY - topY);
		Rectangle2D.Double selectRect = null;
		String selectedLabel = null;

		// Bars graph.

		int bottomChangedBarHeight = -negativeHeight;
		int topChangedBarHeight = positiveHeight;

		startBarPaint();
		for (int i = 0; i < numNumbers; ++i, x += w) {
			BigDec value = numbers2.get(i);
			int barHeight;
			// Infinite values are drawn as tall as the finite maximum or minimum; any other
			// non-finite value gets no height.
			if (value.isFinite())
				barHeight = value.abs().multiply(factor).intValue();
			else {
				double dbl = value.doubleValue();
				if (dbl == Double.POSITIVE_INFINITY)
					barHeight = maximum.abs().multiply(factor).intValue();
				else if (dbl == Double.NEGATIVE_INFINITY)
					barHeight = minimum.abs().multiply(factor).intValue();
				else
					barHeight = 0;
			}
			boolean positive = value.signum() >= 0 ? true : false;
			int barStartY = positive ? axisY - barHeight : axisY;
			// Subclasses hear about each changed bar with its signed height, negative below the
			// axis, plus both extents.
			boolean isChanged = changed != null && changed.get(i);
			if (isChanged)
				changedValue(i, numNumbers, positive ? barHeight : -barHeight,
						bottomChangedBarHeight, topChangedBarHeight);
			// Changed bars take the changed colour first, then enabled bars the enabled colour,
			// then all others the base colour.
			boolean isEnabled = barData.enabled == null ||
					barData.enabled.get(i);

			// Fill.

			g.setColor(isChanged ? changedColor
					: isEnabled ? enabledColor : c);

			// Single-pixel bars are shifted by one pixel, and they get no outline below.
			int paddle = w == 1 ? 1 : 0;
			Rectangle2D.Double rect = new Rectangle2D.Double(
					x + paddle + edgeOffset, barStartY + edgeOffset, w,
					barHeight);
			// The selection rectangle spans the whole bar area height, not just the bar.
			if (i == selectedIndex) {
				selectRect = new Rectangle2D.Double(rect.x, barBounds.y,
						w, barBounds.height);
				String s = String.valueOf(numbers.get(i));
				selectedLabel = texts[8] + i + texts[6] + s;
			}
			g.fill(rect);

			// Outline (but just for wide bars).

			if (w > 1) {
				g.setColor(Drawing.getColor(Colors.OUTLINE));
				g.draw(rect);
			}

			// X axis labels.

			if (i % rectStep == 0) {
				// Text is centred under the bar and a short tick is drawn above it.
				String s = String.valueOf(i);
				numberBounds = fontMetrics.getStringBounds(s, g);
				int halfW = (int)Math.ceil(numberBounds.getWidth());
				int labelX = x + w / 2;
				g.setColor(Drawing.getColor(Colors.FG));
				if (allNegative && !allPositive)
					g.draw(new Line2D.Float(labelX + edgeOffset,
							indexY + ridgeLength + edgeOffset,
							labelX + edgeOffset,
							indexY + gridUnit + ridgeLength + edgeOffset));
				else
					g.draw(new Line2D.Float(labelX + edgeOffset,
							axisLabelLocY + ridgeLength + edgeOffset,
							labelX + edgeOffset,
							axisLabelLocY + gridUnit + ridgeLength +
								edgeOffset));
				g.drawString(s,
						(int)(x + ((w / 2.0) - (halfW / 2.0))), indexY);
			}
		}

		Drawing.drawSelectionRect(g, selectRect, edge);

		endBarPaint();

		g.setColor(Drawing.getColor(Colors.FG));
		// Horizontal axis across all bars at axisY, then the vertical axis from topY to bottomY.
		g.draw(new Line2D.Float(
				gridUnit + (axisLabelWidth + edgeOffset),
				axisY + edgeOffset,
				gridUnit + (axisLabelWidth + (w * numNumbers + edgeOffset)),
				axisY + edgeOffset));
		g.draw(new Line2D.Float(gridUnit + axisLabelWidth + edgeOffset,
				topY + edgeOffset,
				gridUnit + axisLabelWidth + edgeOffset,
				bottomY + edgeOffset));

		// X axis index items.

		if (barData.indexItems != null) {
			// Center X of each bar slot, including one slot past the last bar.
			int[] indexes = new int[numNumbers + 1];
			// One more centre than there are bars, matching the extra slot reserved in numSlots.
			for (int i = 0; i < indexes.length; ++i)
				indexes[i] = gridUnit + (axisLabelWidth) +
						i * w + w / 2;
			PaintUtil.paintHorizontalIndexes(g, indexes,
					indexY + gridUnit,
					gridUnit, size.width - gridUnit, indexRowHeight,
					barData.indexItems, 0L);
		}

		g.setTransform(origTransform);

		// Scrolling uses panel coordinates, so it runs after the original transform is restored.
		if (selectRect != null && scrollPending) {
			Rectangle boundsSelectRect = selectRect.getBounds();
			drawingToJava(boundsSelectRect);
			mainPanel.scrollRectToVisible(boundsSelectRect);
		}
		scrollPending = false;

		// Without a selection the accessible description falls back to texts[1] followed by the
		// bar count.
		if (selectedLabel == null)
			selectedLabel = texts[1] + numNumbers;
		mainPanel.getAccessibleContext()
				.setAccessibleDescription(selectedLabel);
	}

	/** @return true if should be plotted, false otherwise.
	  * If false, an empty data set is used.
	  */
	public boolean modifyArrayData(ArrayData arrayData, DebugContext con)
			throws ViewerException {
		// Default keeps the array as given; returning false makes updateState store an empty
		// snapshot with no numbers.
		return true;
	}

	/**
	 * Builds a new snapshot, compares it with the previous one and then points the sub-viewer at
	 * the selected element.
	 */
	@Override
	public void updateState(ViewerValueData viewerValueData,
			ViewerUpdateData viewerUpdateData, DebugContext con)
			throws ViewerException {
		Data prevData = barData;
		ArrayData arrayData = new ArrayData(viewerValueData.value(),
				viewerValueData.value().getType(con));

		Data data = new Data();

		// An empty Data has null numbers, so configure and paint draw nothing for it.
		if (!modifyArrayData(arrayData, con)) {
			barData = data;
			return;
		}

		data.sourceValue = arrayData.value;
		data.isArray = arrayData.type.isArray(con);

		List<BigDec> numbers = null;
		List<String> labels = null;
		// Arguments 0 and -1 are passed to request the element range; the resulting list size sets
		// the number of bars.
		List<Value> elements = arrayData.value.getArrayElements(con, 0, -1);
		int numElements = elements.size();
		selectedValue = null;
		selectedExpr = null;
		for (int i = 0; i < numElements; ++i) {
			Value value = elements.get(i);

			// The selected element is looked up afresh each update; if the index is past the end,
			// selectedValue stays null.
			if (i == selectedIndex) {
				selectedValue = value;
				selectedExpr = getExpr(viewerValueData, i, con);
			}

			Type elementType = arrayData.fixedElementType != null
					? arrayData.fixedElementType : value.getType(con);
			String typeName = elementType.getName(con);
			if (numbers == null) {
				numbers = new ArrayList<BigDec>(numElements);
				labels = new ArrayList<String>(numElements);
			}
			// Disallowed elements keep their slot as a zero bar, so bar positions still match
			// element indexes.
			if (!allowedTypeNames.contains(typeName)) {
				numbers.add(BigDec.ZERO);
				labels.add(texts[2]);
				continue;
			}

			numbers.add(value.toBigDec(con));
			labels.add(value.toString(con));
		}

		data.numbers = numbers;
		data.labels = labels;

		if (prevData == null ||
				prevData.numbers == null || data.numbers == null) {
			// No previous values to compare against.
		} else {
			boolean sourceChanged = !prevData.sourceValue.equals(
					data.sourceValue);
			data.changed = new ArrayList<Boolean>(data.numbers.size());
			data.enabled = new ArrayList<Boolean>(data.numbers.size());
			for (int i = 0; i < data.numbers.size(); ++i) {
				// Same source with previous [1, 2] and current [1, 3, 4] gives changed F, T, T and
				// enabled F, F, T; a new source gives all false and all true.
				boolean changed = sourceChanged ? false
						: i >= prevData.numbers.size()
						|| !prevData.numbers.get(i).equals(numbers.get(i));
				data.changed.add(changed);
				boolean enabled = sourceChanged
						|| i >= prevData.numbers.size();
				data.enabled.add(enabled);
			}
		}

		String exprs = viewerValueData.indexExpressions();
		List<IndexItem> prevIndexItems = prevData != null ? prevData.indexItems
				: null;
		data.indexItems = IndexItem.evalIndexExpressions(exprs,
				prevIndexItems, con);

		barData = data;

		// Only a reset update asks the sub-viewer to come to the foreground.
		boolean changeForeground = viewerUpdateData.isReset();
		setSubViewValue(con, selectedValue, changeForeground);
	}

	/**
	 * Hook called once before the bars are drawn; does nothing by default.
	 */
	public void startBarPaint() { }

	/**
	 * Hook called for each changed bar during painting; does nothing by default.
	 */
	public void changedValue(int valueIndex, int numValues, int value,
			int bottomChangedBarHeight, int topChangedBarHeight) { }

	/**
	 * Hook called after the bars and selection are drawn; does nothing by default.
	 */
	public void endBarPaint() { }

	@Override
	public void buildGui(JPanel mainPanel) {
		super.buildGui(mainPanel);

		mainPanel.addMouseListener(new BarGraphMouseListener(this));

		// Dragging yields data only while an element is selected, using the expression from
		// getExpr.
		ValueDragger.createValueDragger(mainPanel, getVIData(),
				e -> selectedValue != null
						? new ValueDragData(selectedExpr, selectedValue,
								null, getVIData().getScope(),
								getClass().getName())
						: null);

		mainPanel.getAccessibleContext().setAccessibleName(getViewName() +
				texts[5] + getVIData().getName());
		Util.setupCopyForAccessibleDescription(mainPanel);

		// Arrow and page keys go to moveSelection.
		KeyMovement.setup(mainPanel,
				(units, down, isPage) -> moveSelection(units, down, isPage));
	}

	/**
	 * Ignores non-finite values; an empty list or one with only non-finite values gives zero.
	 */
	private static BigDec minFinite(Iterable<? extends BigDec> values) {
		BigDec minimum = null;
		for (BigDec value : values)
			if (value.isFinite() &&
					(minimum == null || value.compareTo(minimum) < 0))
				minimum = value;

		if (minimum == null)
			minimum = BigDec.ZERO;

		return minimum;
	}

	/**
	 * Same as minFinite but for the largest finite value, again defaulting to zero.
	 */
	private static BigDec maxFinite(Iterable<? extends BigDec> values) {
		BigDec maximum = null;
		for (BigDec value : values)
			if (value.isFinite() &&
					(maximum == null || value.compareTo(maximum) > 0))
				maximum = value;

		if (maximum == null)
			maximum = BigDec.ZERO;

		return maximum;
	}

	/**
	 * Default has no expression for an element, so drag data carries null.
	 */
	public String getExpr(ViewerValueData viewerValueData,
			int selectedIndex, DebugContext con) {
		return null;
	}

	/**
	 * A zero step toggles the selection, but only the page form clears it and only the other form
	 * sets it to 0; with no selection, moves scroll the panel. Otherwise the selection steps one
	 * bar and wraps: with 5 bars, 4 moves forward to 0 and 0 moves back to 4.
	 */
	private void moveSelection(int units, boolean towardZero, boolean isPage) {
		Data barData = this.barData;
		if (barData == null || barData.labels == null
				|| barData.labels.isEmpty())
			return;

		// Toggle the selection on or off.
		if (units == 0) {
			if (isPage == (selectedIndex < 0))
				return;
			selectedIndex = selectedIndex < 0 ? 0 : -1;
			requestUpdate();
			return;
		}

		// No selection.  Scroll instead.
		if (selectedIndex < 0) {
			ComponentUtil.navigate(getMainPanel(), units, towardZero);
			return;
		}

		// Move the selection, wrapping around at the ends.
		selectedIndex = (selectedIndex + barData.labels.size() +
				(units < 0 ? -1 : 1)) % barData.labels.size();
		requestUpdate();
	}

	/**
	 * Asks for a full update, and when a bar is selected marks a scroll so the next paint brings
	 * it into view.
	 */
	final void requestUpdate() {
		getVIData().update();
		if (selectedIndex >= 0)
			scrollPending = true;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// Single-character parts are XORed with 0x73 before the per-position masks are applied.
		if (chars.length < 2)
			chars[0] ^= 0x73;
		return chars;
	}

	/**
	 * XORs each char in place with the key combined with a mask chosen by position modulo 7, then
	 * interns the result.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 115;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
