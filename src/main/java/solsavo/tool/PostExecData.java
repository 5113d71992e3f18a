package solsavo.tool;

/** Interface for an object that collects status data from an execution and
 *  passes the data to a PostExecAction object.
 */
public interface PostExecData {
    
    /** Indicates whether the tool encountered any errors in its operation.
     */
    public boolean hasErrors();

    /** Indicates whether the execution was abnormally terminated.
     */
    public boolean wasAborted();

    /** The tool's exit value.
     */
    public int exitValue();

}
