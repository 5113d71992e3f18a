package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

public interface FileDropListener2 {
	void filesAdded(List<? extends File> files);
	
	void fileSelected(File file);
	
	void fileRemoved(File file);
	
	void filesDropped(List<File> files, Component component, int x, int y);
}
