/*
 * Frame that packs itself when going from hidden to shown and centers over its owner on every show
 * request.
 */
package unnamed;

import java.awt.GraphicsConfiguration;

import solsavo.GIconData;
import solsavo.tool.SolsaVoFrame;

class CenteredFrame extends SolsaVoFrame {
	final ExportDialog exportDialog;
	
	CenteredFrame(ExportDialog dialog, String title, GIconData icon, GraphicsConfiguration gc) {
		super(title, icon, gc);
		exportDialog = dialog;
	}
	
	@Override
	public void setVisible(boolean flag) {
		if (flag) {
			// Packing only while hidden keeps any size set after the frame was shown.
			if (!isVisible()) {
				pack();
			}
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(flag);
	}
	
}
