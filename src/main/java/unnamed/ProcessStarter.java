/*
 * Carries the settings for a MenuHost.launch call and performs it when run. Three constructors
 * fill the same fields. The short form uses a fixed flag set and an empty title, directory, size,
 * mode and charset, the middle form never requests a popup, and the full form sets everything.
 * When popup is set and the current main window is visible, run refreshes and repaints that window
 * before launching against the active window.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.EnumSet;

class ProcessStarter implements Runnable
{
    private final int width;
    private final int height;
    private final boolean popup;
    private final String path;
    private final EnumSet<OpenFlag> flags;
    private final String title;
    private final String directory;
    private final int size;
    private final long timeout;
    private final int tabSize;
    private final int mode;
    private final Charset charset;
    

    /**
     * Short form: uses CREATE, TEXT_MODE, FLASH_IF_UP and POPUP_FRAME, a null title and directory,
     * zero size and mode, a null charset, and the given popup choice.
     */
    ProcessStarter(final String path, final int width, final int height, final boolean popup,
                   final long timeout, final int tabSize)
    {
        this(path, 
             width, 
             height, 
             EnumSet.of(OpenFlag.CREATE, OpenFlag.TEXT_MODE, OpenFlag.FLASH_IF_UP, OpenFlag.POPUP_FRAME), 
             null, 
             null, 
             0, 
             timeout, 
             tabSize, 
             0, 
             null, 
             popup);
    }
    
    /**
     * Same as the full constructor with popup false, so run never refreshes the main window first.
     */
    ProcessStarter(final String path, 
                   final int width,
                   final int height, 
                   final EnumSet<OpenFlag> flags, 
                   final String title, 
                   final String directory, 
                   final int size,
                   final long timeout, 
                   final int tabSize, 
                   final int mode, 
                   final Charset charset)
    {
        this(path, width, height, flags, title, directory, size, timeout, tabSize, mode, charset, false);
    }
    

    ProcessStarter(final String path, 
                   final int width, 
                   final int height,
                   final EnumSet<OpenFlag> flags,
                   final String title,
                   final String directory,
                   final int size,
                   final long timeout,
                   final int tabSize,
                   final int mode,
                   final Charset charset,
                   final boolean popup)
    {
        this.path = path;
        this.width = width;
        this.height = height;
        this.flags = flags;
        this.title = title;
        this.directory = directory;
        this.size = size;
        this.timeout = timeout;
        this.tabSize = tabSize;
        this.mode = mode;
        this.charset = charset;
        this.popup = popup;
    }
    

    @Override
    public void run()
    {
        // Skipped when this is not a popup or the current window is not visible.
        if (popup && MainWindow.current.visible)
        {
            MainWindow.current.refreshLayout();
            (MainWindow.current).repaint();
        }
        
        // The argument order differs from the fields. Width comes before flags, height comes after
        // the active window, three -1 values follow it, and charset precedes mode. Keep this order
        // when editing.
        MenuHost.launch(path, width, flags, MainWindow.getActive(), height, -1, -1, -1, title, directory, size, timeout,
                        tabSize, charset, mode);
    }
}
