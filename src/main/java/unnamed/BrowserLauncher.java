package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/** Opens web addresses in the system's browser. */
public class BrowserLauncher {
    /**
     * Opens the address in the browser.
     * @throws IOException if there is no browser or it can not be started
     */
    public static void open(String url) throws IOException {
        // Checked first, so a missing browser surfaces as an IOException rather than an
        // UnsupportedOperationException.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("No browser available to open " + url);
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException | IllegalArgumentException | UnsupportedOperationException | SecurityException e) {
            throw new IOException(url + ": " + ErrorMessages.messageOf(e), e);
        }
    }
}
