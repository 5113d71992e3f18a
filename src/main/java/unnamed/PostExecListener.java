package unnamed;

import solsavo.tool.PostExecData;

// Callback receiving post-execution data.
public interface PostExecListener
{
  void onPostExec(PostExecData data);
}
