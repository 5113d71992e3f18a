/*
 * Resolves to the module name computed by the FileInfo2 that PathProviderBase selected from the
 * context.
 */
package unnamed;

import java.io.File;

class ArtifactIdProvider extends PathProviderBase {
    ArtifactIdProvider(String key) {
        super(key);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return info.computeModuleName();
    }
}
