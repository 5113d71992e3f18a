/*
 * Only one level of cause is examined; any deeper cause in the chain is never consulted.
 */
package unnamed;

/// 错误消息提取工具类.
///
/// 提供从异常中提取用户可读错误消息的静态方法, 未包含任何实例状态.
/// 当异常消息和原因消息均不可用时返回后备消息.
public class ErrorMessages {
  // 当异常及其原因的消息均为空时的后备消息字符串.
  private static final String unknownMessage=decode(29, toChars(""));

  /// 从异常中提取可读的错误消息字符串.
  public static String messageOf(Throwable exception){
    String exMsg=exception.getMessage();
    // The exception's own message wins even when it is empty; only null falls through to the
    // cause.
    if(exMsg!=null) return exMsg; 
    Throwable cause=exception.getCause();
    if(cause != null){
      String msg=cause.getMessage();
      if(msg!=null) return msg; 
    }
    return unknownMessage;
  }

  private static char[] toChars(String str){
    char[] chars=str.toCharArray();
    // A one-char string gets an extra XOR with 60 before decode runs.
    if(chars.length<2) chars[0]^=60;
    return chars;
  }

  /**
   * Each char is XORed with key and with a seven-value cycle picked by position mod 7; the result
   * is interned.
   */
  private static String decode(int key, char[] chars) {
    for (int i = 0, length = chars.length; i < length; i++)
      chars[i] ^= key ^ switch (i % 7) {
        case 0 -> 10;
        case 1 -> 53;
        case 2 -> 41;
        case 3 -> 7;
        case 4 -> 10;
        case 5 -> 93;
        default -> 60;
      };
    return new String(chars).intern();
  }
}
