package solsavo.tool;

/** Interface for an object that can handle output from a tool.
 */
public interface OutputListener {

    /**
     * Accepts an individual output line.
     */
    void processLine(String line);
}
