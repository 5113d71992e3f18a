/*
 * Reacts to debug session events by updating a shared MenuBuilder or showing dialogs on the Swing
 * event thread. Break and done events are queued with invokeLater. Their queued tasks do nothing
 * unless the event's source is still the builder's current session. Pause and resume events block
 * the calling thread with invokeAndWait while a warning or information dialog is shown over the
 * focused frame, or over the builder when no frame has focus.
 */
package unnamed;

import java.awt.Container;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class DebugEventHandler implements DebugListener {
  /**
   * Shared with the queued tasks below; its session field decides which events still apply.
   */
  final MenuBuilder menuBuilder;
  
  DebugEventHandler(MenuBuilder menuBuilder) {
    this.menuBuilder = menuBuilder;
  }
  
  @Override
  public void onFirstStop(FlaggedMessageEvent event) {
  }
  
  @Override
  public void onBreak(FlaggedMessageEvent event) {
    // Captured before queuing so the task checks the session that raised this event, not one read
    // later.
    EventSource session = event.getSource();

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        DebugEventHandler.this.busyStateChanged(session, event);
      }
    });
  }

  private void busyStateChanged(EventSource session, FlaggedMessageEvent event) {
    // Events from any other session are dropped, so a late break from an ended session cannot
    // change the builder's state.
    if (session != this.menuBuilder.session) {
      return;
    }
    this.menuBuilder.setDetached(event.getEnabled());
  }
  
  @Override
  public void onDone(FlaggedMessageEvent event) {
    EventSource session = event.getSource();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        DebugEventHandler.this.debugDone(session);
      }
    });
  }

  private void debugDone(EventSource session) {
    if (session != this.menuBuilder.session) {
      return;
    }
    // Clearing the session makes any later events from the finished session fail the identity
    // check.
    this.menuBuilder.setSession((TreeSource) null);
  }
  
  @Override
  public void onPause(FlaggedMessageEvent event) {
    try {
      // invokeAndWait holds the calling thread until the runnable returns. Interruption, or an
      // exception thrown inside the runnable, is rethrown as an Error rather than ignored.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          Container owner = DocumentWindow.getFocusedFrame();
          if (owner == null) {
            owner = DebugEventHandler.this.menuBuilder;
          }

          Dialogs.showWarning(owner, event.getMessage());
        }
      });
    }
    catch (InterruptedException e) {
      throw new Error(e);
    }
    catch (InvocationTargetException e) {
      throw new Error(e);
    }
  }
  
  @Override
  public void onResume(FlaggedMessageEvent event) {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          Container owner = DocumentWindow.getFocusedFrame();
          if (owner == null) {
            owner = DebugEventHandler.this.menuBuilder;
          }

          Dialogs.showInformation(owner, event.getMessage());
        }
      });
    }
    catch (InterruptedException e) {
      throw new Error(e);
    }
    catch (InvocationTargetException e) {
      throw new Error(e);
    }
  }
}
