/*
 * Bundles type and member lookup caches as public, mutable HashMaps keyed by JDI mirrors, which
 * callers read and fill directly. The class only creates the empty maps: it does not synchronize,
 * evict or populate them. Any code sharing one instance must coordinate its own access, and
 * entries live as long as the instance.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * These are caches for type information.
 */
class TypeCaches {
    /**
     * Every map is keyed by JDI mirror objects, so hits depend on those mirrors' equals and
     * hashCode.
     */
    public Map<ClassType, Set<InterfaceType>> implementedInterfaces =
            new HashMap<ClassType, Set<InterfaceType>>();

    public Map<ArrayType, Type> arrayComponentTypes =
            new HashMap<ArrayType, Type>();

    public Map<ArrayType, String> arrayTypeNames =
            new HashMap<ArrayType, String>();

    /**
     * Maps a field or method to the reference type recorded for it, so later lookups need not ask
     * the VM.
     */
    public Map<TypeComponent, ReferenceType> componentOwners =
            new HashMap<TypeComponent, ReferenceType>();

    public Map<ReferenceType, List<Field>> fieldsByType =
            new HashMap<ReferenceType, List<Field>>();

    public Map<ReferenceType, List<Method>> methodsByType =
            new HashMap<ReferenceType, List<Method>>();

    /**
     * A second per-type method list kept apart from methodsByType, with the same key and value
     * types, so callers must pick the right one.
     */
    public Map<ReferenceType, List<Method>> visibleMethodsByType =
            new HashMap<ReferenceType, List<Method>>();

    public Map<ReferenceType, String> typeNames =
            new HashMap<ReferenceType, String>();

    public Map<TypeComponent, String> componentNames =
            new HashMap<TypeComponent, String>();

    public Map<TypeComponent, String> componentSignatures =
            new HashMap<TypeComponent, String>();

    public Map<ClassType, ClassType> superclasses =
            new HashMap<ClassType, ClassType>();

    /**
     * Another per-type field list, separate from fieldsByType, with identical key and value types.
     */
    public Map<ReferenceType, List<Field>> declaredFields =
			new HashMap<ReferenceType, List<Field>>();

    public Map<ClassType, List<InterfaceType>> directInterfaces =
            new HashMap<ClassType, List<InterfaceType>>();

    public Map<ClassType, Boolean> classFlags =
            new HashMap<ClassType, Boolean>();

    public Map<TypeComponent, String> componentGenericNames =
            new HashMap<TypeComponent, String>();

    public Map<Method, Type> methodReturnTypes =
            new HashMap<Method, Type>();

    public Map<Method, String> methodReturnTypeNames =
            new HashMap<Method, String>();

    public Map<TypeComponent, String> componentKeys =
            new HashMap<TypeComponent, String>();

    public Map<InterfaceType, List<InterfaceType>> superinterfaces =
            new HashMap<InterfaceType, List<InterfaceType>>();

    public Map<Field, Type> fieldTypes =
            new HashMap<Field, Type>();

    public Map<Field, String> fieldTypeNames =
            new HashMap<Field, String>();

    /**
     * Keyed by Type rather than ReferenceType, so signatures of primitive types fit here too.
     */
    public Map<Type, String> typeSignatures =
            new HashMap<Type, String>();

    public Map<TypeComponent, String> componentLabels =
            new HashMap<TypeComponent, String>();

    public Map<TypeComponent, String> componentDescriptions =
            new HashMap<TypeComponent, String>();

    /**
     * Holds argument type lists per method, alongside the return type and return type name maps
     * above.
     */
    public Map<Method, List<Type>> methodArgumentTypes =
            new HashMap<Method, List<Type>>();
}
