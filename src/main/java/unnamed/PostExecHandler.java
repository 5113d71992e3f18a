/*
 * Resets the controller's project whenever a post-exec event arrives, ignoring the event data and
 * passing false for all four flags.
 */
package unnamed;

import solsavo.tool.PostExecData;

class PostExecHandler implements PostExecListener {
	final CaretController caretController;
	PostExecHandler(CaretController ctrl) {
		this.caretController = ctrl;
	}

	@Override
	public void onPostExec(PostExecData data) {
		this.caretController.project.reset(false, false, false, false);
	}
}
