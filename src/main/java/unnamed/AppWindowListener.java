/*
 * Keeps the main window's active flag and state in step with focus. Activation sets the flag
 * before calling updateState(true), and deactivation calls updateState(false) before clearing it.
 * Closing hands off to the window's close confirmation.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class AppWindowListener extends WindowAdapter {
  final MainWindow owner;

  AppWindowListener(MainWindow owner) {
    this.owner = owner;
  }

  @Override
  public void windowActivated(WindowEvent e) {
    // When the window asks for a deferred refresh, clearing the busy state is queued to run later
    // on the event thread instead of inside this callback.
    if (this.owner.deferRefresh) {
      SwingUtilities.invokeLater(() -> MenuHost.setBusy(false));
    }
    this.owner.windowActive = true;

    this.owner.updateState(true);
  }

  @Override
  public void windowDeactivated(WindowEvent e) {
    this.owner.updateState(false);

    this.owner.windowActive = false;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    Thread.yield();
    this.owner.confirmClose();
  }
}
