/*
 * Cleans up a content matcher once its action ends. On finish, or on a result whatever its code
 * and names, it closes the matcher's editor if there is one and unregisters the matcher from the
 * active main window. Start is ignored.
 */
package unnamed;

class RemoveOnCloseListener implements ActionCallbacks
{
    
    final ContentMatcher contentMatcher;

    RemoveOnCloseListener(final ContentMatcher matcher)
    {
        contentMatcher = matcher;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onFinish()
    {
        if (contentMatcher.editor != null)
        {
            contentMatcher.editor.close();
        }
        MainWindow.getActive().unregister(contentMatcher);
    }

    @Override
    public void onResult(int code, String testName, String testMethodName)
    {
        if (contentMatcher.editor != null)
        {
            contentMatcher.editor.close();
        }
        MainWindow.getActive().unregister(contentMatcher);
    }
}
