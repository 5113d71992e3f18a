package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Grows the selection of a bar chart to the cell the mouse is dragged to.
 */
class MouseMotionHandler extends MouseMotionAdapter {
	final WrapperComponent chart;
	final BarChartModel model;

	MouseMotionHandler(WrapperComponent chart, BarChartModel model) {
		this.chart = chart;
		this.model = model;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		int index = MouseHandler4.cellAt(chart, model, e);
		// Drags off the cells are ignored. A drag extends the selection only once an anchor
		// exists, that is, after a press selected a cell.
		if (index >= 0 && model.selectionAnchor >= 0) {
			model.select(index, true);
		}
	}
}
