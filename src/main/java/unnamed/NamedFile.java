package unnamed;

import java.io.File;

/**
Holds a file and user-friendly text.
*/
class NamedFile {

	@Override
	public String toString() {
		return name;
	}

	String name;
	String label;
	long[] timestamps;
	int index;
	File file;

}
