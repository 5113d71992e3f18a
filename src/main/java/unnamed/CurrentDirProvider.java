/*
 * Returns the current main window's directory with a trailing slash, for example "work/src"
 * becomes "work/src/", or null in evaluation mode.
 */
package unnamed;

class CurrentDirProvider extends ValueProvider {
    CurrentDirProvider(String key) {
        super(key);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        if (forEvalOnly)
            return null;
        String dir = MainWindow.getCurrent().getDirectory();
        // An empty directory yields null rather than a lone "/".
        if (dir.isEmpty())
            return null;
        return dir + '/';
    }
}
