package solsavo.viewer.presentation;

import java.awt.Window;

/** A window of a presentation view that owns another window, disposed when the host closes. */
class PresentationWindowHost
{
    /** The owned window, or null when none is open. */
    Window ownedWindow;
}
