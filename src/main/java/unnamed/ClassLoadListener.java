/*
 * Two callbacks: one takes three strings and a ClassLoader, the other takes a string array.
 */
package unnamed;

public interface ClassLoadListener {
    void onClassLoaded(final String p0, final String p1, final String p2, final ClassLoader p3);

    void onLoadBatch(final String[] p0);
}
