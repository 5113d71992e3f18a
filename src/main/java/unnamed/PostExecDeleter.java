/*
 * Chains post-execution work: deletes the given file through FileUtil.deleteOrLog, then hands the
 * same data to the next listener. A null file or null next listener is skipped.
 */
package unnamed;

import java.io.File;

import solsavo.tool.PostExecData;

public class PostExecDeleter implements PostExecListener {
	
	private final File file;
	private final String description;
	private final PostExecListener next;
	
	public PostExecDeleter(File file, String description,
						   PostExecListener next) {
		this.file = file;
		this.description = description;
		this.next = next;
	}
	
	@Override
	public void onPostExec(PostExecData pe) {
		if (file != null) {
			FileUtil.deleteOrLog(file, description);
		}
		if (next != null) {
			next.onPostExec(pe);
		}
	}
	
}
