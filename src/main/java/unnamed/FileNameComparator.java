package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File>, Serializable {
    
    @Override
    public int compare(File a, File b) {
        // First, compare by file name
        int cmp = a.getName().compareTo(b.getName());
        // If names are equal, compare by absolute path
        if (cmp != 0) return cmp;
        return a.getAbsolutePath().compareTo(b.getAbsolutePath());
    }

    private static final FileNameComparator INSTANCE = new FileNameComparator();
    
    public static FileNameComparator getInstance()
    {
        return INSTANCE;
    }

}
