/*
 * Resolves to the contents string of whichever FileInfo2 PathProviderBase selected from the
 * context.
 */
package unnamed;

import java.io.File;

class HeadPathProvider extends PathProviderBase {
    HeadPathProvider(String key, boolean sensitive) {
        super(key, sensitive);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return info.getContents();
    }
}
