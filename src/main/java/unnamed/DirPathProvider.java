/*
 * Resolves to the title of the FileInfo2 that PathProviderBase selected from the context.
 */
package unnamed;

import java.io.File;

class DirPathProvider extends PathProviderBase {
    DirPathProvider(String key, boolean sensitive) {
        super(key, sensitive);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return info.getTitle();
    }
}
