/*
 * Border that reports itself visible exactly when the viewer root says the viewer is not
 * transparent.
 */
package solsavo.viewer;

class TransparencyAwareBorder extends OnOffBorder
{
	final ViewerRoot viewerRoot;

	TransparencyAwareBorder(ViewerRoot viewerRoot)
    {
		this.viewerRoot = viewerRoot;
	}

	@Override
	public boolean isVisible()
	{
		return !viewerRoot.isViewerTransparent();
	}
}
