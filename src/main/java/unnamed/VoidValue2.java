/*
 * JDI value standing for void. It equals any other VoidValue2, hashes to 0, has a null type, and
 * prints a fixed text decoded once at class load; its virtual machine comes from the evaluation
 * context.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class VoidValue2 implements Value, ValueMarker {
  final EvaluationContext context;
  private static final String text = decodeString(75, toCharBuffer(""));

  public VoidValue2(EvaluationContext context) {
    this.context = context;
  }

  public boolean equals(Object object) {
    // Any two instances are equal, subclasses such as DummyObjectReference included, which is why
    // hashCode is a constant.
    return object instanceof VoidValue2;
  }

  public int hashCode() {
    return 0;
  }

  public String toString() {
    return text;
  }

  public Type type() {
    return null;
  }

  public VirtualMachine virtualMachine() {
    return this.context.virtualMachine;
  }

  /**
   * A one-char input has that char XORed with 97, the key decodeString uses where i % 7 is 6;
   * longer input is returned as is.
   */
  private static char[] toCharBuffer(String key) {
    char[] array = key.toCharArray();
    if (array.length < 2) array[0] ^= 97;
    return array;
  }

  // XOR each char with the code and a key chosen by its position
  private static String decodeString(int codeBase, char[] array) {
    int arrayLength = array.length;
    int i = 0; char[] array2 = array; int code = codeBase; int l = arrayLength;
    while (l > i) {
      int key;
      switch (i % 7) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 3;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 43;
          break;
        case 4:
          key = 100;
          break;
        case 5:
          key = 34;
          break;
        default:
          key = 97;
          break;
      }
      // XORs each char in place with codeBase ^ key. For example, index 12 uses key 34 because 12
      // % 7 is 5, so that char is XORed with 75 ^ 34.
      array2[i] = (char)(array2[i] ^ (code ^ key));
      i++;
    }
    return new String(array2).intern();
  }
}
