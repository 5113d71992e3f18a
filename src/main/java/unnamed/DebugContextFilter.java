/*
 * A task run with a debug context; a false result may get it queued again.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public interface DebugContextFilter {
    boolean run(DebugContext debugContext);
}
