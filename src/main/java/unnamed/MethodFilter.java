/*
 * Decides whether a JDI Method counts as callable on a given type. The constructor copies
 * visibleMethods() into a set for reference types; for any other type the set is empty and both
 * flags stay false, so every method is rejected. isAccepted accepts any method in that set. For
 * interface or array types it also accepts methods declared by one type named in the table: only
 * public ones for interfaces, and public or protected ones for arrays.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MethodFilter {

  private final Set<Method> visibleMethods;
  private boolean isInterface;
  private boolean isArray;
  /**
   * Decoded once at class load with key 45.
   */
  private static final String ownerKey = decode(45, unmask(""));

  public MethodFilter(final Type type) {
    if (type instanceof ReferenceType) {
      final ReferenceType refType = (ReferenceType) type;
      this.isInterface = type instanceof InterfaceType;
      this.isArray = type instanceof ArrayType;
      this.visibleMethods = new HashSet<>(refType.visibleMethods());
    } else {
      this.visibleMethods = Collections.emptySet();
    }
  }

  public boolean isAccepted(final Method method) {
    if (this.visibleMethods.contains(method)) {
      return true;
    }
    if (!this.isInterface && !this.isArray) {
      return false;
    }
    // Only methods whose declaring type name equals ownerKey get past this check.
    if (!JdiUtils.declaringTypeName((TypeComponent) method).equals(ownerKey)) {
      return false;
    }
    if (this.isArray) {
      return method.isPublic() || method.isProtected();
    }
    return method.isPublic();
  }

  /**
   * A single-char string has that char XORed with 0xf before decoding.
   */
  private static char[] unmask(final String text) {
    final char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0xf;
    }
    return chars;
  }

  /**
   * Same XOR scheme as decode in the other classes, but with this class's own seven-value salt
   * cycle.
   */
  private static String decode(final int key, final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int salt;
      switch (i % 7) {
        case 0:
          salt = 121;
          break;
        case 1:
          salt = 102;
          break;
        case 2:
          salt = 7;
          break;
        case 3:
          salt = 36;
          break;
        case 4:
          salt = 8;
          break;
        case 5:
          salt = 51;
          break;
        default:
          salt = 15;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ salt));
    }
    return new String(chars).intern();
  }
}
