package unnamed;

import java.io.File;
import java.util.List;

/**
 * The settings that documentation and source links of the debugger's dialogs are resolved with: those of
 * the open project, or the defaults when none is open (AppController.createDefault).
 */
public interface ApplicationSettings {
	/** The source files of the kinds (a bit set of the project's file kinds). */
	List<File> sourceFiles(int kinds);
}
