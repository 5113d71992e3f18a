package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Helpers for URIs.
 */
final class UriUtil {
    private UriUtil() {
    }

    /**
     * Returns the URI with the given fragment (replacing any fragment it has).
     * @throws IllegalArgumentException if the result is not a valid URI.
     */
    static URI withFragment(URI uri, String fragment) {
        try {
            // Keeps the scheme and the scheme-specific part and drops any old fragment: "a:b#x"
            // with "y" gives "a:b#y"; a null fragment gives none.
            return new URI(uri.getScheme(), uri.getSchemeSpecificPart(), fragment);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
