/*
 * Plain holder for a single file and an array of files.
 */
package unnamed;

import java.io.File;

public class FileSelection 
{
    public File file;
    public File[] files;
}
