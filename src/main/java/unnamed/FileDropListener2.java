/*
 * Callbacks from a file view: selection changes, activation of one file, directory changes, and
 * popup requests at component coordinates.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

public interface FileDropListener2 {
	void selectionChanged(List<? extends File> files);
	
	void fileActivated(File file);
	
	void directoryChanged(File file);
	
	void showPopup(List<File> files, Component component, int x, int y);
}
