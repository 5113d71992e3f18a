/*
 * Operations over files and paths: add, open and remove files, set a path's tab index, update its
 * lines or selection, and toggle enabled state.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.List;

public interface TreeActions {

	void addFiles(Collection<? extends File> files, Component source);

	void openFiles(List<? extends File> selectedFiles);

	void removeFiles(List<? extends File> selectedFiles);

	void setTabIndex(String path, int tabIndex);

	void updateSelection(String path, List<Integer> lines, boolean updateCaret);

	void updateLines(String path, List<Integer> lines);

	void setEnabled(boolean enabled);

}
