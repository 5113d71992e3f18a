/*
 * Implements every DebugListener callback as a no-op; it is abstract, so it is used only through
 * subclasses that override the one callback they care about.
 */
package unnamed;

public abstract class EmptyDebugAdapter implements DebugListener {
    @Override
    public void onFirstStop(FlaggedMessageEvent event) { }

    @Override
    public void onBreak(FlaggedMessageEvent event) { }

    @Override
    public void onDone(FlaggedMessageEvent event) { }

    @Override
    public void onPause(FlaggedMessageEvent event) { }

    @Override
    public void onResume(FlaggedMessageEvent event) { }
}
