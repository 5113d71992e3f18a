/*
 * Returns the absolute path of the directory that holds the context project's file.
 */
package unnamed;

import java.io.File;

class ParentDirectoryProvider extends ValueProvider {
    ParentDirectoryProvider(String key, boolean sensitive) {
        super(key, sensitive);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        // The result is null in evaluation mode, with no project, with no project file, or when
        // that file has no parent.
        if (forEvalOnly || ctx.project == null)
            return null;
        File pf = ctx.project.getProjectFile();
        if (pf != null) {
            File pd = pf.getParentFile();
            if (pd != null)
                return pd.getAbsolutePath();
        }
        return null;
    }
}
