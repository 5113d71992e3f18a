/*
 * Pairs a CharsetDefaults session with a charset that starts as the default; releasing closes the
 * session if one is set.
 */
package unnamed;

import java.nio.charset.Charset;

public class SessionCharset implements Releasable {
    public CharsetDefaults session;
    public Charset charset = CharsetDefaults.defaultCharset();

    public Charset getCharset() {
        return charset;
    }

    public CharsetDefaults getSession() {
        return session;
    }

    @Override
    public void release() {
        if (session != null) {
            session.close();
        }
    }
}
