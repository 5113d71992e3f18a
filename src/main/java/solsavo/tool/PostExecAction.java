package solsavo.tool;

/** The interface for a post-execution action.
 *  The action may be a lambda when used for a simple action.
 */
public interface PostExecAction {

    /** Performs the required action.
     *  @param context an object that provides access to tool data
     *  @param status provides post-execution status, which may be useful for
     *   forming messages or making further decisions as to the actions to
     *   take
     */
    void execute(ActionContext context, PostExecData status);
}
