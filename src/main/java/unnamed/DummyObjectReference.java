/*
 * Placeholder JDI object reference built on the void value. It has no fields, monitors or threads,
 * so reads give null, zero or empty collections, and writes and collection control do nothing. Its
 * one real behaviour is invokeMethod. That method answers a single method, identified by a name
 * and signature decoded at class load, with a string mirror of this object's text. Any other
 * method gets null.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;
import java.util.Map;

class DummyObjectReference extends VoidValue2 implements ObjectReference {
  final EvaluationContext context;
  /**
   * Two entries: invokeMethod reads index 0 as the method name and index 1 as the signature.
   */
  private static final String[] expectedNames;

  static {
    // The source is read as consecutive chunks, each decoded on its own with code 54. The first
    // chunk is 8 chars long, and each later chunk is preceded by one char whose code is its
    // length. For example, if that char's code is 5, the next chunk is the five chars after it.
    String[] array = new String[2];
    int j = 0;
    String source = "";
    int length = "".length();
    char buffer = 8;
    int i = -1;
    while (true) {
      // Steps past the length char; on the first pass it only moves i from -1 to 0.
      i++;
      String part = decodeString2(54, toCharBuffer2(source.substring(i, i + buffer)));
      array[j++] = part;
      // The loop ends once i reaches the source length; the array holds two entries, so the source
      // must contain exactly two chunks.
      if ((i += buffer) >= length)
        break;
      buffer = source.charAt(i);
    }
    expectedNames = array;
  }

  DummyObjectReference(EvaluationContext context) {
    super(context);
    this.context = context;
  }

  public void disableCollection() {}

  public void enableCollection() {}

  public int entryCount() {
    return 0;
  }

  public Value getValue(Field field) {
    return null;
  }

  public Map<Field, Value> getValues(List<? extends Field> fields) {
    return Collections.emptyMap();
  }

  public Value invokeMethod(ThreadReference thread, Method method, List<? extends Value> args, int options) {
    try {
      // Both name and signature must match the decoded pair; a mismatch returns null rather than
      // throwing.
      if (!JdiUtil.methodName(method).equals(expectedNames[0]) ||
          !JdiUtil.methodSignature(method).equals(expectedNames[1])) {
        return null;
      }
    } catch (UnsupportedOperationException uoe) {
      // rethrow returns its argument unchanged, so the exception from JdiUtil is thrown as is.
      throw rethrow(uoe);
    }
    try {
      // Mirrors the text from VoidValue2's toString; if mirrorOf throws
      // UnsupportedOperationException, the caller gets null.
      return this.context.virtualMachine.mirrorOf(toString());
    } catch (UnsupportedOperationException uoe2) {
      return null;
    }
  }

  public boolean isCollected() {
    return false;
  }

  public ThreadReference owningThread() {
    return null;
  }

  public ReferenceType referenceType() {
    // VoidValue2's type() returns null, so this returns null too.
    return (ReferenceType)type();
  }

  public List<ObjectReference> referringObjects(long max) {
    return Collections.emptyList();
  }

  public void setValue(Field field, Value value) {}

  public long uniqueID() {
    return 0L;
  }

  public List<ThreadReference> waitingThreads() {
    return Collections.emptyList();
  }

  private static UnsupportedOperationException rethrow(UnsupportedOperationException t) {
    return t;
  }

  /**
   * A one-char input has that char XORed with 66, the key decodeString2 uses where i % 7 is 6;
   * longer input is returned as is.
   */
  private static char[] toCharBuffer2(String key) {
    char[] array = key.toCharArray();
    if (array.length < 2) array[0] ^= 66;
    return array;
  }

  // XOR each char with the code and a key chosen by its position
  private static String decodeString2(int codeBase, char[] array) {
    int arrayLength = array.length;
    int i = 0; char[] array2 = array; int code = codeBase; int l = arrayLength;
    while (l > i) {
      int key;
      switch (i % 7) {
        case 0:
          key = 33;
          break;
        case 1:
          key = 8;
          break;
        case 2:
          key = 31;
          break;
        case 3:
          key = 20;
          break;
        case 4:
          key = 89;
          break;
        case 5:
          key = 20;
          break;
        default:
          key = 66;
          break;
      }
      // XORs each char in place with codeBase ^ key. For example, index 11 uses key 89 because 11
      // % 7 is 4, so that char is XORed with 54 ^ 89.
      array2[i] = (char) (array2[i] ^ (code ^ key));
      i++;
    }
    return new String(array2).intern();
  }
}
