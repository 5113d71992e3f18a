package solsavo.tool;

import java.awt.Frame;
import java.io.File;
import java.util.Collection;

/** Interface for an object supplying conditions and actions needed to support
 *  ToolActions.
 */
public interface ActionContext extends Conditions {

    /** Checks whether a target file is older than its corresponding source
     *  file, which indicates that the target file may be out of date.
     *  @param test the kind of check
     *  @param title the name of the action, such as "Run"
     *  @param sources the source files
     *  @param targets the target files
     *  @return true if the action can proceed, false otherwise
     */
    boolean checkDates(DateTestType test, String title,
                       Collection<? extends File> sources,
                       Collection<? extends File> targets);

    /** Checks the dates relevant to the given action.
     *  @param title the name of the action, such as "Run"
     *
     *  @return true if the action can proceed, false to block it.
     */
    boolean checkDates(String title);

    /**
     * Checks whether the dates of the given files are all in the past or
     * today.
     * @param filesName a (short) description of the files
     * @param checkFiles the files
     * @param title the action name, such as "Compile"
     * @return true if the action can proceed, false to block it
     */
    boolean checkFutureDates(String filesName,
                             Collection<? extends File> checkFiles,
                             String title);

    /** Compiles the project.
     *  @param afterAction the action to take after compiling, or null
     *  @param title the name of the action
     *  @return true if the project was compiled, false if not
     */
    boolean compileProject(PostExecAction afterAction, String title);

    /** Executes the requested command.
     *  @param name the name of the command
     *  @param execType the type of program to execute
     *  @param command the command to be executed
     *  @param args the command line arguments
     *  @param envString the environment variable string
     *  @param title the name of the action, such as "Run"
     *  @param help the element to be highlighted if the command fails, or null
     *   for none
     *  @param postAction what to do after the command terminates, or null
     *  @param execListener the object to which output lines are directed
     *  @param titleWarn the name of the action used for date warnings
     *  @param datesWarn whether and how to check source and output dates
     *  @param datesSource the sources to test against the targets
     *  @param datesTarget the targets to check against the sources
     */
    void executeCommand(String name, ExecType execType, String command,
                        String args, String envString, String title,
                        Highlightable help, PostExecAction postAction,
                        OutputListener execListener, String titleWarn,
                        DateTestType datesWarn, Collection<? extends File> datesSource,
                        Collection<? extends File> datesTarget);

    /** Gets the frame to which to attach modal dialogs.
     */
    Frame getDialogParent();

    /**
     * Gets the name of the current context for display in messages.
     */
    String getTitle();

    /** Prepares the context for the execution of the given command.
     *  @param execType the type of execution to be done
     *  @param title the name of the action, such as "Run"
     *  @return true if execution may go forward, false if it must be
     *   canceled
     */
    boolean prepareExec(ExecType execType, String title);
}
