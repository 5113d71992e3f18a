package unnamed;

import java.io.File;

/** Which file window was selected before a dialog acted (MenuHost.getDocument), to bring it back (MenuHost.restore). */
public record DocumentState(File file) {
}
