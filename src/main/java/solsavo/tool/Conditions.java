package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import solsavo.FileData;

/** Interface for an object that can be queried for the state and features
 *  associated with a project and the relevant files.
 */
public interface Conditions extends ProjectState {

    /** Gets the active class files.
     */
    List<File> getActiveClassFiles();

    /** Gets the active file, if any.
     *  @return null if there isn't an active file
     */
    FileData getActiveFile();

    /** Gets the default character set for new files in the current context.
     */
    Charset getCharset();

    /** Gets the current location.
     */
    LocData getLocationData();

    /** Gets the class and jar files of the current project.
     */
    List<File> getProjectClassAndJarFiles();

    /** Gets the file representing the project directory.
     *  @param type the type of project directory
     */
    File getProjectDir(DirType type, boolean create);

    /** Returns a list of all the FileData for the current project.
     */
    List<FileData> getProjectFiles();

    /** Returns a list of all the FileData for the current project
     *  that are test files.
     */
    List<FileData> getProjectTestFiles();

    /** Gets the number of spaces per tab in the current context.
     */
    int getTabSize();

    /** Gets the classpath.
     */
    String getClasspath();

    /** Indicates whether there's a current project.
     */
    boolean isInProject();
}
