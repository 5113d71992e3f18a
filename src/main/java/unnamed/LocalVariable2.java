/*
 * Holds a scoped local variable's owner type, static flag and JDI value.
 */
package unnamed;

import com.sun.jdi.Value;

class LocalVariable2 {
   TypeRef owner;
   boolean isStatic;
   Value value;
}
