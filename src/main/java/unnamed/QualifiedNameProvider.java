/*
 * Joins the package and base names with a dot, for example "app.util" and "Io" give "app.util.Io";
 * an empty package gives just the base name.
 */
package unnamed;

import java.io.File;

class QualifiedNameProvider extends PathProviderBase {
    QualifiedNameProvider(String key) {
        super(key);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return (!"".equals(info.computePackageName()) ? info.computePackageName() + "." : "") + info.getBaseName();
    }
}
