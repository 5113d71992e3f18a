package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects the cell of a bar chart that is clicked (with Shift, the cells up to it).
 */
class MouseHandler4 extends MouseAdapter {
	final WrapperComponent chart;
	final BarChartModel model;

	MouseHandler4(WrapperComponent chart, BarChartModel model) {
		this.chart = chart;
		this.model = model;
	}

	/** The cell at the point of the event, or -1. */
	static int cellAt(WrapperComponent chart, BarChartModel model, MouseEvent e) {
		// The cell size is 0 until the chart has laid out its cells. Returning early avoids a
		// division by zero.
		if (chart.cellSize == 0) {
			return -1;
		}
		// A horizontal chart lines its cells up along y.
		int pos = model.horizontal ? e.getY() : e.getX();
		// Without this check, a point a few pixels before the origin would truncate to 0 and hit
		// the first visible cell.
		if (pos < chart.origin) {
			return -1;
		}
		// For example, origin 10, cell size 20, first visible 3 and position 55 give 3 + 45 / 20 =
		// 5.
		int index = model.firstVisible + (pos - chart.origin) / chart.cellSize;
		return index < model.values.length ? index : -1;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		chart.requestFocusInWindow();
		int index = cellAt(chart, model, e);
		// A press outside every cell clears the selection. Focus is taken either way.
		if (index < 0) {
			model.clearSelection();
		} else {
			model.select(index, e.isShiftDown());
		}
	}
}
