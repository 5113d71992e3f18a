package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

class ForegroundLabel extends JLabel {
	final Panel panel;
	
	ForegroundLabel(Panel panel_) {
		// assigned before super(): installing the UI defaults already calls getForeground()
		panel = panel_;
		super();
	}
	
	@Override
	public Color getForeground() {
		if (panel.highlighted) {
			return panel.host.highlightColor;
		}
		return panel.host.textColor;
	}
}
