package solsavo.tool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

/** Interface for data and services available when creating a tool.
 */
public interface ToolCreateData {

    /** Requests automatic CSD processing for the given file.
     */
    void autoCSD(File file);

    /** Creates a temporary file containing text and returns it.
     *  @param prefix the file name prefix
     *  @param suffix the file name suffix
     *  @param contents the text to be placed in the file
     *  @param charset the character set to use
     */
    File createTmpFile(Component parent, String prefix, String suffix,
                          String contents, Charset charset, String errprefix);

    /** Opens the file in the editor.
     */
    void editFile(File file);

    /** Retrieves the data stored for the given index.
     */
    String getData(Class<?> wdwClass, int index);

    /** Notifies the GUI that something has changed.
     */
    void guiChanged();

    /** Opens a Web page in the browser.
     */
    void openURL(URL url) throws IOException;
    
    /** Notifies the GUI that its parent has been changed.
     */
    void parentChanged(File oldParent);

    /** Displays the given error as an error dialog with the title given.
     *  The first parameter (Component) is used to obtain an owning frame.
     */
    void showError(Component owner, String errorMessage, String title);

    /** Displays the given message as an information dialog with the title
     *  given.
     *  The first parameter (Component) is used to obtain an owning frame.
     */
    void showMessage(Component owner, String infoMessage, String title);

    /** Displays a question dialog and returns the user's response.
     *  The first parameter (Component) is used to obtain an owning frame.
     */
    String showQuestion(Component owner, String name, String questionMsg, String positive, String negative);

    /** Stores data for the given index.
     */
    void storeData(Class<?> wdwClass, int index, String data);

    /** Writes the contents to a file.
     *  @param file the file
     *  @param charset the character set to use
     *  @param append whether to append to the file
     *  @param contents the text to write
     *  @return null on success, or an error message
     */
    String writeFile(File file, Charset charset, boolean append, String contents);
}
