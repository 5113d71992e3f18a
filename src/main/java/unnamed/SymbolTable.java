/*
 * Holds lookup tables: reference types by name, a set of names, and method info indexed both by
 * name then type and by type then name.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SymbolTable {
   Map<String, ReferenceType> typesByName = new HashMap<>();
   Set<String> names = new HashSet<>();
   Map<String, Map<ReferenceType, MethodInfo>> methodsByName = new HashMap<>();
   Map<ReferenceType, Map<String, MethodInfo>> methodsByType = new HashMap<>();
   String name;
}
