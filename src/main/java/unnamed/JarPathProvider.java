/*
 * Resolves to the file name of the FileInfo2 chosen by PathProviderBase.
 */
package unnamed;

import java.io.File;

class JarPathProvider extends PathProviderBase {
    JarPathProvider(String key) {
        super(key);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return info.getFileName();
    }
}
