package solsavo.viewer;

import java.awt.Point;

import javax.swing.JComponent;

import solsavo.viewer.jgrdi.Scope;

/**
 * An interface for objects that contain the data used to initialize a viewer.
 */
public interface ViewerInitData
{
    /**
     * Returns the indexable property.
     */
    boolean isIndexable();

    /**
     * Sets the indexable property. See #isIndexable().
     */
    void setIndexable(boolean indexable);

    /**
     * Returns an expression that gives access to the object being viewed, or
     * <code>null</code> if one is not available.
     */
    String getExpression();

    /**
     * Returns true when an expression returned from getExpression() would need
     * to have parentheses around it in the context of an index expression.
     */
    boolean getNeedParen();

    /**
     * Returns the name of the viewed value, or null if no name is available.
     */
    String getName();

    /**
     * Returns the main viewer panel.
     */
    JComponent getMainPanel();

    /**
     * Returns the scope of the viewed value.
	 */
	Scope getScope();

	/**
	 * Tells whether auto-update is enabled for the viewer being initialized.
	 */
	boolean getAutoUpdate();

	/**
	 * Requests that the viewer be updated.
	 */
    void update();

	/**
	 * Controls whether the viewer being initialized should automatically update
	 * itself.
	 */
	void setAutoUpdate(boolean autoUpdate);

	void setAnchor(Anchor anchor_, boolean selected);

	/**
	 * Sets the label position and the anchor point for decorations.
	 */
	void setLabelPos(Point labelPoint,
                                                        LabelHorzPosition labelHorz,
                                                        LabelVertPosition labelVert,
                                                        Point anchorPoint,
                                                        LabelHorzPosition anchorHorz,
                                                        LabelVertPosition anchorVert);

    /**
     * Replaces the main panel for the viewer.
     */
    void setMainPanel(JComponent panel, int skip);

    /**
     * Replaces the top, middle and bottom panels at once.
	 */
	void setPanels(JComponent top,
                                                  JComponent middle,
                                                  JComponent bottom,
                                                  int skip);

    /**
     * Installs the specified panel in one of the subviewer positions.
	 */
	void setSubviewPanel(JComponent panel,
                                                        SubviewerPosition where);

    /**
     * Installs the panel of controls shown with the viewer.
     */
    void setControls(JComponent controls);

    /**
     * Indicates that the state of the viewer has changed.
     */
    void stateChanged();
}
