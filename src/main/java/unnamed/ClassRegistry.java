/*
 * Holds two mutable collections that start empty and are shared through the evaluation context.
 * One maps names to reference types, and the other is a set of names that ToggleMark adds to and
 * removes from.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClassRegistry
{
    final Map<String, ReferenceType> classesByName;
    
    final Set<String> loadedNames;
    
    public ClassRegistry()
    {
        this.classesByName = new HashMap<String, ReferenceType>();
        this.loadedNames = new HashSet<String>();
    }

}
