/*
 * Callbacks for debug session milestones, each given a FlaggedMessageEvent; EmptyDebugAdapter
 * supplies no-op bodies so listeners override only what they need.
 */
package unnamed;

import java.util.EventListener;

public interface DebugListener extends EventListener {
    public void onFirstStop(FlaggedMessageEvent e);
    public void onBreak(FlaggedMessageEvent e);
    public void onDone(FlaggedMessageEvent e);
    public void onPause(FlaggedMessageEvent e);
    public void onResume(FlaggedMessageEvent e);
}
