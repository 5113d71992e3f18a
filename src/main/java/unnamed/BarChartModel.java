package unnamed;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.JSlider;

/**
 * The state of a bar chart of values over consecutive ranges of a text: one cell of bars (one bar a series) for
 * each range, drawn by {@link WrapperComponent} with a scroll bar over the cells and a slider for the bar width.
 * A viewer of the text may follow the chart: the selected cell moves it, and the part it shows is highlighted.
 */
class BarChartModel {

	/** A series of values: its name, colour, fill pattern, and the factor its bars are drawn with. */
	interface Series {
		String getName();

		Color getColor();

		/** The fill pattern over the colour, or null for none. */
		HatchStyle getHatch();

		/** The factor the values are drawn with when more than one series is shown. */
		double getScale();
	}

	/** The ranges of the text the cells stand for: start and end (inclusive) of each, and where to show it. */
	static final class Ranges {
		final int[] starts;
		final int[] ends;
		final int[] positions;

		Ranges(int[] starts, int[] ends) {
			this.starts = starts;
			this.ends = ends;
			// positions starts as a copy, so each cell first shows the start of its range, and
			// changing positions never changes starts.
			this.positions = starts.clone();
		}
	}

	/** A viewer of the text that follows the chart. */
	interface TextViewer {
		/** Shows the position; with {@code select} it becomes the viewer's current one. */
		void setPosition(int position, boolean select);

		/** The first position shown. */
		int getStart();

		/** The last position shown. */
		int getEnd();
	}

	/** Formats the values in the tool tips. */
	static final NumberFormat valueFormat = NumberFormat.getNumberInstance();

	final String displayName;
	final TextViewer viewer;
	final Ranges ranges;
	final List<? extends Series> series;
	/** The values: a row per cell, a column per series. */
	final double[][] values;
	/** Which cells stand for ranges that count (the others are drawn greyed), or null for all. */
	final boolean[] enabled;
	final String indexTitle;
	final String valueTitle;
	final boolean[] seriesShown;
	int visibleSeriesCount;
	double maxValue;

	boolean horizontal;
	boolean showLegend = true;
	boolean showTitles = true;
	boolean showScales = true;
	/** Whether scrolling the chart moves the viewer. */
	boolean trackPosition;

	int firstVisible;
	int visibleCount;
	int barWidth = 2;
	boolean resetBarWidth = true;
	boolean scrollBarDirty = true;
	/** The selected cells, or -1. */
	int selectionStart = -1;
	int selectionEnd = -1;
	/** The cell the selection was started from (it grows from there), or -1. */
	int selectionAnchor = -1;
	/** The cells of the part the viewer shows, or -2. */
	int highlightStart = -2;
	int highlightEnd = -2;

	final WrapperComponent chart;
	final JScrollBar scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
	/**
	 * The bar width may be 2 or 3, starting at 2 like barWidth.
	 */
	final JSlider barWidthSlider = new JSlider(2, 3, 2);

	BarChartModel(String displayName, TextViewer viewer, Ranges ranges, List<? extends Series> series,
			double[][] values, boolean[] enabled, String indexTitle, String valueTitle) {
		this.displayName = displayName;
		this.viewer = viewer;
		this.ranges = ranges;
		this.series = series;
		this.values = values;
		this.enabled = enabled;
		this.indexTitle = indexTitle;
		this.valueTitle = valueTitle;
		seriesShown = new boolean[series.size()];
		java.util.Arrays.fill(seriesShown, true);
		updateSeries();
		chart = new WrapperComponent(this);
		scrollBar.addAdjustmentListener(e -> {
			// Events that leave the first cell unchanged are ignored. The bound check keeps a
			// scroll value past the last cell from moving the viewer.
			if (e.getValue() != firstVisible) {
				firstVisible = e.getValue();
				if (trackPosition && firstVisible < values.length) {
					viewer.setPosition(ranges.positions[firstVisible], false);
				}
				chart.repaint();
			}
		});
		barWidthSlider.addChangeListener(e -> {
			if (barWidthSlider.getValue() != barWidth) {
				barWidth = barWidthSlider.getValue();
				chart.repaint();
			}
		});
	}

	String getDisplayName() {
		return displayName;
	}

	/** Shows or hides a series; the scale follows the series shown. */
	void setSeriesShown(int index, boolean shown) {
		seriesShown[index] = shown;
		updateSeries();
		resetBarWidth = true;
		chart.repaint();
	}

	private void updateSeries() {
		visibleSeriesCount = 0;
		maxValue = 0;
		for (int j = 0; j < seriesShown.length; j++) {
			if (!seriesShown[j]) continue;
			visibleSeriesCount++;
		}
		for (int j = 0; j < seriesShown.length; j++) {
			if (!seriesShown[j]) continue;
			// Scales apply only when more than one series is shown. For example, values 3 and 5
			// with scales 2 and 1 give a maximum of 6.
			double scale = visibleSeriesCount > 1 ? series.get(j).getScale() : 1.0;
			for (double[] row : values) maxValue = Math.max(maxValue, row[j] * scale);
		}
		// Neither value is left at zero: with no series shown the count is 1, and a maximum of
		// zero or less becomes 1.
		if (visibleSeriesCount == 0) visibleSeriesCount = 1;
		if (maxValue <= 0) maxValue = 1;
	}

	/** Highlights the cells whose ranges meet the positions from {@code start} to {@code end}. */
	void showRange(int start, int end) {
		int first = -1, last = -1;
		for (int i = 0; i < values.length; i++) {
			// Ends are inclusive and a cell counts when its range overlaps. With ranges 0-9 and
			// 10-19, positions 5 to 12 highlight cells 0 and 1.
			if (ranges.ends[i] < start || ranges.starts[i] > end) continue;
			if (first < 0) first = i;
			last = i;
		}
		// -2 means nothing is highlighted, which keeps it apart from the -1 of no selection.
		highlightStart = first < 0 ? -2 : first;
		highlightEnd = first < 0 ? -2 : last;
		chart.repaint();
	}

	/** Selects the cell (or, with {@code extend}, the cells from the anchor to it) and shows it. */
	void select(int index, boolean extend) {
		if (index < 0 || index >= values.length) return;
		// A new anchor is set unless an existing selection is being extended; start and end are
		// the anchor and the index, in order.
		if (!extend || selectionAnchor < 0) selectionAnchor = index;
		selectionStart = Math.min(selectionAnchor, index);
		selectionEnd = Math.max(selectionAnchor, index);
		// Scrolls so the cell is shown. Before the layout sets visibleCount, the chart only
		// scrolls back.
		if (index < firstVisible) firstVisible = index;
		else if (visibleCount > 0 && index >= firstVisible + visibleCount) firstVisible = index - visibleCount + 1;
		viewer.setPosition(ranges.positions[index], true);
		// The highlight follows what the viewer shows after it has moved.
		showRange(viewer.getStart(), viewer.getEnd());
		chart.refreshAccessibleDescription();
	}

	/** Clears the selection. */
	void clearSelection() {
		selectionStart = selectionEnd = selectionAnchor = -1;
		chart.repaint();
		chart.refreshAccessibleDescription();
	}

	/**
	 * A cursor key: {@code dir} -1/+1 moves the selection a cell (with {@code large} a page), -2/+2 a page;
	 * 0 selects the first cell shown, or clears the selection with {@code extend} (Escape).
	 */
	void keyMoved(int dir, boolean large, boolean extend) {
		if (dir == 0) {
			if (extend) clearSelection();
			else select(firstVisible, false);
			return;
		}
		// A page is one less than the cells shown, so one cell stays in view, and it is at least
		// 1. For example, 10 cells shown give a page of 9.
		int page = Math.max(1, visibleCount - 1);
		int step = Math.abs(dir) == 2 || large ? page : 1;
		// Moves from the end of the selection away from the anchor; with no selection, from the
		// first cell shown.
		int from = selectionAnchor < 0 ? firstVisible : selectionAnchor == selectionStart ? selectionEnd : selectionStart;
		// The target is clamped to the first and last cells.
		int to = Math.max(0, Math.min(values.length - 1, from + (dir < 0 ? -step : step)));
		select(to, extend);
	}

	/** Tells the selected cells and their ranges, for the accessible description. */
	String getDescription() {
		if (selectionStart < 0) return displayName;
		// Cells are numbered from 1 for the user.
		StringBuilder s = new StringBuilder(indexTitle).append(' ').append(selectionStart + 1);
		if (selectionEnd != selectionStart) s.append(" - ").append(selectionEnd + 1);
		for (int j = 0; j < series.size(); j++) {
			if (!seriesShown[j]) continue;
			double sum = 0;
			// The raw values of the selected cells are summed, without the series scales.
			for (int i = selectionStart; i <= selectionEnd; i++) sum += values[i][j];
			s.append(", ").append(series.get(j).getName()).append(' ').append(valueFormat.format(sum));
		}
		return s.toString();
	}
}
