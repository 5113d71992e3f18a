/*
 * A queued task: calling isCancelled runs it, and a false result may get it queued again.
 */
package unnamed;

public interface Action2 {
    boolean isCancelled();
}
