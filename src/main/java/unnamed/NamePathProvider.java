/*
 * Returns the selected FileInfo2's base name, the same result NameOnlyProvider gives.
 */
package unnamed;

import java.io.File;

class NamePathProvider extends PathProviderBase {
    NamePathProvider(String key) {
        super(key);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return info.getBaseName();
    }
}
