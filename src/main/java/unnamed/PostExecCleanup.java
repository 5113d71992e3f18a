/*
 * Runs an optional delegate on post-execution, then resets and unregisters content matchers from
 * the main window: only the scoped matcher, and only if it has matches, or every matcher when no
 * scope was given.
 */
package unnamed;

import solsavo.tool.PostExecData;

public class PostExecCleanup
        implements PostExecListener {
    private final PostExecListener delegate;
    private final ContentMatcher scope;

    public PostExecCleanup(PostExecListener delegate, ContentMatcher scope) {
        this.delegate = delegate;
        this.scope = scope;
    }

    @Override
    public void onPostExec(PostExecData data) {
        if (this.delegate != null) {
            this.delegate.onPostExec(data);
        }
        // A null scope means every matcher in ContentMatcher.allMatchers() is cleared, whether or
        // not it has matches.
        if (this.scope != null) {
            if (ContentMatcher.hasMatches(this.scope)) {
                PostExecCleanup.resetAndUnregister(this.scope);
            }
        } else {
            for (ContentMatcher matcher : ContentMatcher.allMatchers()) {
                PostExecCleanup.resetAndUnregister(matcher);
            }
        }
    }

    private static void resetAndUnregister(ContentMatcher matcher) {
        matcher.reset(false, false, false, false);
        MainWindow.getInstance().unregister(matcher);
    }
}
