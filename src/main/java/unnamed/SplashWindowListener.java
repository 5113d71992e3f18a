/*
 * Window listener that, when the splash window opens, schedules a DelayedAction to hide and
 * dispose the splash and then show the starter. It then removes itself from the window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SplashWindowListener extends WindowAdapter {
    final PreviewHost splashScreen;
    final AppStarter starter;

    SplashWindowListener(PreviewHost splashScreen, AppStarter starter) {
        super();
        this.splashScreen = splashScreen;
        this.starter = starter;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        // hide the splash screen and finish startup once the delay has passed
        new DelayedAction(3000000000L, ev -> {
            // The splash is hidden and disposed before starter.show runs, so it is gone before the
            // next view appears.
            splashScreen.setVisible(false);
            splashScreen.dispose();
            starter.show();
        }, true).schedule();
        // The listener detaches right after scheduling, so it stays on the splash window no longer
        // than this one call.
        splashScreen.removeWindowListener(this);
    }
}
