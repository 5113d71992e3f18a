/*
 * Declares a container that holds content and views, can be shown, hidden, activated or
 * deactivated, and can pin views and take a tool bar.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComponent;

public interface ViewContainer {
    void setContent(ContentMatcher content);
    Component getComponent();
    void activate();
    void deactivate();
    void setToolBar(JComponent toolBar);
    void hide();
    void show();
    void setPinned(FrameSource source, boolean pinned);
    void addView(FrameSource source);
}
