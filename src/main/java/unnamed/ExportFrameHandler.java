package unnamed;

import java.awt.Paint;

import solsavo.Colors;
import solsavo.GIconData;

/**
 * The icon of the export frame: the export dialog's format letters on a blue border.
 */
class ExportFrameHandler implements GIconData {

	final ExportDialog dialog;

	ExportFrameHandler(ExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public String getText() {
		return "RTF";
	}

	@Override
	public String getKey() {
		return ExportDialog.class.getName();
	}

	@Override
	public Paint getBackgroundPaint(int fill, int state, int inhibit) {
		return null;
	}

	@Override
	public Paint getBorderPaint(int fill, int state, int inhibit) {
		return ColorScheme.getInstance().colorFor(Colors.HL_BLUE);
	}

	@Override
	public Paint getOutlinedBorderPaint(int fill, int state, int inhibit) {
		return null;
	}
}
