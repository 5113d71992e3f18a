/*
 * Panel that takes its painting, tooltips, sizing, hit testing and transparency flag from the
 * shared ViewerRoot and only relays Swing callbacks to it. It runs the root's pending layout
 * update when it joins a displayable hierarchy, and again on look-and-feel changes.
 */
package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import unnamed.ComponentUtil;

/**
 * Panel for viewer.
 */
@SuppressWarnings("serial")
class ViewerPanel extends JPanel implements ViewerDefaultSize, ViewerTransparency
{
	final ViewerRoot viewerRoot;

	ViewerPanel(ViewerRoot viewerRoot, boolean topLevel)
    {
		// Set before super() because the JPanel constructor calls updateUI(), which this class
		// overrides and which reads viewerRoot.
		this.viewerRoot = viewerRoot;
		super();

		ToolTipManager.sharedInstance().registerComponent(this);
		Util.makeFocusable(this, viewerRoot.fixedBorder);
	}

	@Override
	public void addNotify()
    {
		super.addNotify();

		if (viewerRoot.updatePending)
		{
			viewerRoot.updateLayout();
		}
	}

	@Override
	public boolean contains(int x, int y)
    {
        // A point counts as inside only if it lies within the bounds and the root also accepts it
        // for this panel.
        return super.contains(x, y) && viewerRoot.contains(this, x, y);
    }

	@Override
	public Dimension getMinimumSize()
    {
		// Minimum equals preferred, so layouts will not squeeze the panel below its preferred
		// size.
		return getPreferredSize();
	}

	@Override
	public String getToolTipText(MouseEvent event)
    {
		return viewerRoot.getMainToolTipText(event);
	}

	@Override
	public String getToolTipText()
    {
		return viewerRoot.getMainToolTipText();
	}

	@Override
	public Dimension getViewerSize()
    {
		return viewerRoot.getMainSize();
	}

	@Override
	public void paintComponent(Graphics g)
    {
		super.paintComponent(g);
		ComponentUtil.configureGraphics((Graphics2D) g, true);
		viewerRoot.paintMainView((Graphics2D) g, this);
	}

	@Override
	public void setViewerTransparent(boolean t)
    {
		viewerRoot.viewerTransparent = t;
	}

	@Override
	public void updateUI()
    {
		super.updateUI();
		// Nothing is done until the root has an outer panel; after that, a look-and-feel change
		// re-runs the layout and rebuilds the fixed border unless the border is hidden.
		if (viewerRoot.outerPanel != null)
		{
			viewerRoot.updateLayout();
			if (viewerRoot.fixedBorder && !viewerRoot.borderHidden)
				viewerRoot.outerPanel.setBorder(viewerRoot.createFixedBorder());
		}
	}
}
