package unnamed;

import java.awt.Component;
import java.util.List;

/**
 * Contract for displaying a named resource with a callback, listing names of a given kind, and
 * resolving a name within a context.
 */
public interface ResourceResolver
{
  void display(Object resourceObject, int flags, String resourceName,
      String[] data, StringCallback callback, Component parent);

  List<String> listNames(String name, int kind);

  String resolve(String name, String context);
}
