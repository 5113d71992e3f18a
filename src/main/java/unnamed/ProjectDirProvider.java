/*
 * Outside project mode, resolves to the selected FileInfo2's display name; in project mode, to the
 * absolute path of the directory containing ctx.project's file, or null when there is no file or
 * parent.
 */
package unnamed;

import java.io.File;

class ProjectDirProvider extends ProjectPathProviderBase {
    ProjectDirProvider(String key, boolean sensitive) {
        super(key, sensitive);
    }

    @Override
    public String resolveWith(ExecutionContext ctx, FileInfo2 info, File baseDir, boolean caseInsensitive) {
        if (!ctx.options.contains(ProjectOption.PROJECT_MODE))
            return info.computeDisplayName();
        File pf = ctx.project.getProjectFile();
        if (pf != null) {
            File pd = pf.getParentFile();
            if (pd != null)
                return pd.getAbsolutePath();
        }
        return null;
    }
}
