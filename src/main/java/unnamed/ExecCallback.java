package unnamed;

import solsavo.tool.PostExecData;

// Callback receiving post-execution data.
public interface ExecCallback
{
  void onPostExec(PostExecData data);
}
