/*
 * Refreshes WelcomeDialog's preview editor when a charset-defaults action reports a result or
 * finishes. onFinish also resets, relayouts and revalidates the editor before repainting.
 */
package unnamed;

class ThemeChangeListener implements ActionCallbacks
{
  @Override
  public void onResult(int index, String command, String message)
  {
    // The editor is assigned only after createDefaults registers this listener, so callbacks may
    // see no editor yet.
    if (WelcomeDialog.editor == null)
      return;
    WelcomeDialog.editor.relayout();
    WelcomeDialog.editor.repaintView();
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onFinish()
  {
    if (WelcomeDialog.editor == null)
      return;
    WelcomeDialog.editor.reset();
    WelcomeDialog.editor.relayout();
    WelcomeDialog.editor.revalidateView();
    WelcomeDialog.editor.repaintView();
  }
}
