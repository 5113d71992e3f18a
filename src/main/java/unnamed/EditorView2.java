/*
 * Declares an editor view bound to a CaretMove controller. It can be shown, hidden and titled,
 * holds added components, and reports its name, dirty state, enabled state and text.
 */
package unnamed;

import java.awt.Component;

public interface EditorView2
{
	public void setController(CaretMove ctrl);

	public void show();

	public void setTitle(String title);

	public Component getComponent();	

	public void hide();

	public void addComponent(Component component, boolean enableTracking);

	public boolean isVisible();

	public String getName();

	public boolean isDirty();

	public boolean isEnabled();	
	
	public String getText();
}
