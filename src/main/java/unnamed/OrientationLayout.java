/*
 * Border layout that watches for the owning window's split pane being added, then copies the
 * pane's constraints and its current orientation into the window's fields.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

class OrientationLayout extends BorderLayout {

	final MainWindow mainWindow;

	OrientationLayout(MainWindow mainWindow) {

		super();
		this.mainWindow = mainWindow;
	}

	@Override 
	public void addLayoutComponent(Component component, Object constraints) {
	
		super.addLayoutComponent(component, constraints);

		if(component != mainWindow.splitPane)
			return;

		mainWindow.constraints = constraints;
		mainWindow.orientation = mainWindow.splitPane.getOrientation();
	}

}
