/*
 * Resolves to the package name computed by the FileInfo2 that PathProviderBase selected.
 */
package unnamed;

import java.io.File;

class GroupIdProvider extends PathProviderBase {
    GroupIdProvider(String key) {
        super(key);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return info.computePackageName();
    }
}
