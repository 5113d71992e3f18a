/*
 * Factory that never builds anything: create always throws an EvaluationException. The message is
 * a fixed prefix decoded once at class load, followed by the constructor's name, and it is
 * formatted against the expression by the stored context.
 */
package unnamed;

class ErrorRaiser implements Factory {
  private final String name;

  final EvaluationContext context;
  private static final String message = decodeString(77, toCharBuffer(""));

  ErrorRaiser(EvaluationContext context, String name) {
    this.context = context;
    this.name = name;
  }

  public ForwardingSpan create(Visitable<?> expr, EvaluationContext context) throws EvaluationException {
    // Formats with the context saved at construction, not the context argument, and passes false
    // to formatError.
    throw new EvaluationException(this.context.formatError(message + this.name, expr, false));
  }

  /**
   * A one-char input has that char XORed with 60, the key decodeString uses where i % 7 is 6;
   * longer input is returned as is.
   */
  private static char[] toCharBuffer(String key) {
    char[] array = key.toCharArray();
    if (array.length < 2) array[0] ^= 60;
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
          key = 79;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 72;
          break;
        case 3:
          key = 8;
          break;
        case 4:
          key = 39;
          break;
        case 5:
          key = 28;
          break;
        default:
          key = 60;
          break;
      }
      // XORs each char in place with codeBase ^ key. For example, index 7 uses key 79 because 7 %
      // 7 is 0, so that char is XORed with 77 ^ 79.
      array2[i] = (char)(array2[i] ^ (code ^ key));
      i++;
    }
    return new String(array2).intern();
  }
}
