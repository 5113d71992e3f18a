/*
 * Forwards scan callbacks to a ServiceRegistry. Each loaded class goes to register with its
 * arguments in the same order, and each message batch goes to the registry's sink.
 */
package unnamed;

class ServiceRegistryListener
        implements ClassLoadListener
{

    final ServiceRegistry registry;

    ServiceRegistryListener(ServiceRegistry serviceRegistry)
    {
        this.registry = serviceRegistry;
    }

    @Override
    public void onClassLoaded(String name, String root, String qualifiedName, ClassLoader loader) {
        this.registry.register(name, root, qualifiedName, loader);
    }

    @Override
    public void onLoadBatch(String[] messages)
    {
        this.registry.sink.report(messages);
    }
}
