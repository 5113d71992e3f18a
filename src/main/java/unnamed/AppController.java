package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.OutputListener;

/**
 * Runs the commands of tool actions and checks what must hold before a compile or run; closes the project and
 * stops the debugged program for the menus.
 */
public class AppController {
    /**
     * Created eagerly; every static accessor below returns this same object.
     */
    private static final AppController instance = new AppController();

    private AppController() {
    }

    public static AppController getInstance() {
        return instance;
    }

    public static AppController instance() {
        return instance;
    }

    public static AppController get() {
        return instance;
    }

    public static AppController current() {
        return instance;
    }

    /** The session of the programs that run, which the kill actions of the panels change. */
    public static AppController session() {
        return instance;
    }

    /**
     * Brings the session down to a scope: with NONE the program that runs ends; with INTERACTIONS the debug
     * session drops its pending steps, so that it is no longer busy and calls can run in it again.
     */
    public void change(ChangeScope scope, Component source) {
        // The run ends without asking the user (false), and a panel that asked for the change is
        // unlocked again.
        if (scope == ChangeScope.NONE) {
            MenuHost.endCurrentRun(false);
            if (source instanceof ModePanel panel) {
                panel.locked = false;
            }
        } else if (scope == ChangeScope.INTERACTIONS) {
            MainWindow window = MainWindow.current();
            TreeSource session = window == null ? null : window.getSession();
            if (session != null) {
                session.reset();
            }
        }
    }

    /** Leaves the advanced mode, in which the debugged program takes the calls: its steps are dropped and it ends. */
    public void clearAdvanced() {
        // The pending steps are dropped first, and then the program ends.
        change(ChangeScope.INTERACTIONS, null);
        change(ChangeScope.NONE, null);
    }

    /** The controller that keeps the state of the program that runs (the console's kill action ends it). */
    public static AppController recorder() {
        return instance;
    }

    /** Marks the program that runs as going on (the busy state shows) or over (it is ended). */
    public void setActive(boolean active) {
        if (active) {
            MenuHost.setBusy(true);
        } else {
            MenuHost.endCurrentRun(false);
            MenuHost.setBusy(false);
        }
    }

    /** Whether the messages mark the links their text holds: a user preference, on unless switched off. */
    public boolean isRegexEnabled() {
        // Read on every call, so a change to the preference takes effect without a restart.
        return java.util.prefs.Preferences.userNodeForPackage(AppController.class).getBoolean("messageLinks", true);
    }

    /** Whether a program started by a run or debug is still running. */
    public boolean isBusy() {
        return MenuHost.isRunInProgress();
    }

    /** Brings the state shown up to date after a paused program resumed: no view shows the busy cursor. */
    public void updateState() {
        MenuHost.setBusy(false);
    }

    /** Ends the program being debugged (or run). */
    public void stopDebugging() {
        MenuHost.endCurrentRun(false);
    }

    /** Closes the open project of the main window. */
    public void closeProject(boolean keepFiles, boolean quiet) {
        MainWindow window = MainWindow.getInstance();
        ContentMatcher project = window == null ? null : window.getProject();
        if (project != null) {
            window.unregister(project);
        }
    }

    /** Whether an action may start: for a compile, the compiler must be there; a running program is ended first. */
    public static boolean confirmAction(ActionMode mode, Component parent, Object unused, String title,
            boolean ask) {
        if (mode == ActionMode.COMPILE && !MenuHost.checkCompiler(false)) {
            return false;
        }
        // While a program runs, the action starts only when ask is set, the user agrees to end the
        // program, and ending it succeeds; without ask a running program always blocks it.
        return !MenuHost.isRunInProgress() || (ask && MenuHost.shouldEndCurrentRun() && MenuHost.endCurrentRun(true));
    }

    /**
     * The settings when no project is open: the Java sources in the default directory of the main window
     * (the directory of the selected file, or the user's directory).
     */
    public static ApplicationSettings createDefault() {
        MainWindow window = MainWindow.current();
        // The directory is fixed when the settings are made. Its files are listed again on each
        // call, and a missing or unreadable directory gives an empty list.
        File dir = window == null ? new File(System.getProperty("user.dir")) : window.getDefaultDirectory();
        return kinds -> {
            File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".java"));
            return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        };
    }

    /** Readies a call in the debugged program: the debug session carries out what it has queued first. */
    public void prepare() {
        MainWindow window = MainWindow.current();
        TreeSource session = window == null ? null : window.getSession();
        if (session != null) {
            session.flushQueue();
        }
    }

    /** Readies an execution of a tool: a program that still runs is ended first, when the user agrees. */
    public static boolean prepareExec(ExecType execType, String title) {
        // The same rule as confirmAction without the compiler check; the user is always asked.
        return !MenuHost.isRunInProgress() || (MenuHost.shouldEndCurrentRun() && MenuHost.endCurrentRun(true));
    }

    /**
     * Runs the command of a tool action: checks the dates of the targets against the sources when asked,
     * then runs the command (with the environment settings of envString) in the project's directory, or the
     * directory of the origin file; its output lines go to execListener, or to the messages.
     */
    public static void executeCommand(String name, ExecType execType, String command, String envString,
            String title, String originPath, String args, RunListener help, Object unused,
            ContentMatcher project, PostExecListener listener, OutputListener execListener, String titleWarn,
            DateTestType datesWarn, Collection<? extends File> sources, Collection<? extends File> targets) {
        // The dates are checked only when all three are given; a failed check stops the action
        // before anything starts.
        if (datesWarn != null && sources != null && targets != null
                && !MenuHost.checkDates(null, titleWarn, false, sources, targets, project, false, false,
                        datesWarn == DateTestType.SOURCES, datesWarn == DateTestType.STRICT)) {
            return;
        }
        // The command and its arguments are split separately and then joined; when both are empty,
        // nothing is started.
        List<String> cmd = new ArrayList<>(MenuHost.splitArgs(command));
        cmd.addAll(MenuHost.splitArgs(args));
        if (cmd.isEmpty()) {
            MainWindow.append((title != null ? title : name) + ": no command.\n", 0);
            return;
        }
        // Working directory: the project's folder, else the origin file's folder, else the user's
        // directory.
        File workDir = project != null ? project.getFile().getParentFile()
                : originPath != null ? new File(originPath).getParentFile() : null;
        String dir = (workDir != null ? workDir : new File(System.getProperty("user.dir"))).getAbsolutePath();
        MainWindow.append(" ----" + (title != null ? title : name) + ": " + String.join(" ", cmd) + "\n", 0);
        // The listeners registered here are handed back to processEnded when the run is over.
        PostExecListener[] end = MenuHost.processStarted(project, listener);
        Thread runner = new Thread(() -> {
            int exit;
            boolean failed = false;
            try {
                Process p = ProcessLauncher.startProcess(cmd, dir, envString == null ? "" : envString, 0, null);
                // Standard input is closed, so a tool that reads input sees its end instead of
                // waiting for ever.
                p.getOutputStream().close();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        String l = line;
                        // Each line is passed to the event thread. l is a final copy of line so
                        // the lambda can capture it.
                        SwingUtilities.invokeLater(() -> {
                            if (execListener != null) {
                                execListener.processLine(l);
                            } else {
                                MainWindow.append(l + "\n", 0);
                            }
                        });
                    }
                }
                exit = ProcessUtils.waitFor(p);
            } catch (IOException e) {
                MainWindow.append(cmd.get(0) + ": " + ErrorMessages.messageOf(e) + "\n", 0);
                exit = -1;
                failed = true;
            }
        // The third argument is true for any nonzero exit, including the -1 of a failure.
        ExecResult result = new ExecResult(exit, failed, exit != 0);
            // This is queued after every output line, so the listeners only hear of the end after
            // all the output.
            SwingUtilities.invokeLater(() -> {
                if (result.exitValue() != 0 && help != null) {
                    help.highlight();
                }
                PostExecListener last = MenuHost.processEnded(end);
                if (last != null) {
                    last.onPostExec(result);
                }
            });
        }, "tool " + name);
        // A daemon thread, so a tool that is still running does not keep the application from
        // exiting.
        runner.setDaemon(true);
        runner.start();
    }
}
