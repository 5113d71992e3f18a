package solsavo.tool;

import java.io.File;

/** Interface implemented by a class capable of converting itself to and from
 *  a string suitable for storage.
 */
public interface ToolState {

    /**
     * Initializes an object from stored data.
     *
     * @param s the serialized data
     * @param f the file the data belongs to
     *
     * @return true if it worked, false otherwise
     */
    boolean initFromData(String s, File f);

    /** Converts the object details to a string suitable for storage.
     *  @param f the file the data belongs to
     */
    String toData(File f);
}
