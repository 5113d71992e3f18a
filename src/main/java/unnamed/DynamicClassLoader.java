/*
 * URL class loader that starts with no URLs, delegates to this class's own loader, and lets
 * callers append classpath entries later.
 */
package unnamed;

import java.net.URL;
import java.net.URLClassLoader;

public class DynamicClassLoader extends URLClassLoader {
    public DynamicClassLoader() {
        super(new URL[0], DynamicClassLoader.class.getClassLoader());
    }

    public void addClassPath(URL url) {
        addURL(url);
    }
}
