/*
 * Evaluator value wrapping a mutable boolean and turning it into a JDI mirror through the
 * context's virtual machine. Its type is looked up in the context by a name built once at class
 * load.
 */
package unnamed;

import com.sun.jdi.Value;

class BooleanValue2 extends BaseValue {
  boolean value;

  final EvaluationContext context;
  /**
   * Built when the class loads by passing a char buffer through decodeString; the result is
   * interned, so every instance shares one string.
   */
  private static final String booleanTypeName = decodeString(114, toCharBuffer(""));

  BooleanValue2(EvaluationContext context, boolean value) {
    super(context, context.localize(booleanTypeName));
    this.context = context;
    this.value = value;
  }

  public String typeName() {
    return "";
  }

  public Value mirrorValue() {
    return this.context.virtualMachine.mirrorOf(this.value);
  }

  /**
   * The only mutator; it flips the stored value in place, because the field is not final.
   */
  public void toggle() {
    this.value = !this.value;
  }

  public String asString() {
    return Boolean.valueOf(this.value).toString();
  }

  public String toString() {
    return String.valueOf(this.value);
  }

  /**
   * A one-char input has that char XORed with 7, the same key decodeString uses where i % 7 is 6.
   * A longer input comes back unchanged.
   */
  private static char[] toCharBuffer(String key) {
    char[] array = key.toCharArray();
    if (array.length < 2) array[0] ^= 7;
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
          key = 101;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 6;
          break;
        case 4:
          key = 69;
          break;
        case 5:
          key = 124;
          break;
        default:
          key = 7;
          break;
      }
      // Each char is XORed with codeBase ^ key and written back into the caller's array, so the
      // buffer is changed in place. For example, index 9 uses key 27 because 9 % 7 is 2, so that
      // char is XORed with 114 ^ 27.
      array2[i] = (char)(array2[i] ^ (code ^ key));
      i++;
    }
    return new String(array2).intern();
  }
}
