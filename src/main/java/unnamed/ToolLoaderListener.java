/*
 * Feeds class-loader callbacks into a ToolRegistry2: each loaded class goes to registerClass, and
 * message batches go to the registry's reporter.
 */
package unnamed;

class ToolLoaderListener
implements ClassLoadListener {
    final ToolRegistry2 registry;

    ToolLoaderListener(ToolRegistry2 registry) {
        this.registry = registry;
    }

    @Override
    public void onClassLoaded(String path, String url, String name, ClassLoader loader) {
        this.registry.registerClass(path, url, name, loader);
    }

    @Override
    public void onLoadBatch(String[] messages) {
        this.registry.reporter.logLines(messages);
    }
}
