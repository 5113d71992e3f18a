package unnamed;

import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * This class holds helper methods.
 */
public final class JdiHelper {
    private JdiHelper() {
    }

    /**
     * Constructs a list of {@link com.sun.jdi.Value} objects from
     * the given array of {@link Value} objects.
     */
    public static List<com.sun.jdi.Value> toNativeValues(
            Value[] arguments) {
        List<com.sun.jdi.Value> result = new ArrayList<>();

        if (arguments != null) {
            for (Value arg : arguments) {
                result.add((com.sun.jdi.Value) arg.getNativeValue());
            }
        }

        return result;
    }

    /**
     * Constructs a method signature string from the return type and
     * argument types of a method. Each string in the array of argument
     * types is either a fully qualified class name, a primitive type
     * keyword, or a primitive type keyword with one or more "[]" appended.
     *
     * @param returnType   the return type of the method
     * @param argumentTypes an array of the argument types for the method
     * @return a signature string for the method with the given return
     * type and argument types
     */
    public static String methodSignature(String returnType,
                                         String[] argumentTypes) {
        StringBuilder sb = new StringBuilder("");

        if (argumentTypes != null) {
            for (String arg : argumentTypes) {
                appendTypeDescriptor(sb, arg);
            }
        }
        sb.append(')');
        if (returnType != null) {
            appendTypeDescriptor(sb, returnType);
        }

        return sb.toString();
    }

    private static void appendTypeDescriptor(StringBuilder sb,
                                             String typeName) {
        int index = typeName.indexOf('[');
        String baseName = (index >= 0)
                ? typeName.substring(0, index) : typeName;
        int arrayDims = 0;
        if (index >= 0) {
            arrayDims = (typeName.length() - index) / 2;
        }

        sb.append("".repeat(arrayDims));

        if (baseName.indexOf('.') >= 0) {
            sb.append('L').append(baseName.replace('.', '/'));
            sb.append(';');
            return;
        }

        String keyword = SignatureParser.lookupKeyword(baseName);
        if (keyword != null) {
            sb.append(keyword);
            return;
        }

        sb.append('L').append(baseName);
        sb.append(';');
    }

    /**
     * Looks up a fixed method of a fixed class in the debugged VM.
     */
    public static Method findMethod(DebugContext context) {
        String[] names = lookupNames;
    	VirtualMachine vm = ((DebugSessionContext) context).getSession().getVirtualMachine();
    	ReferenceType type = vm.classesByName(names[0]).get(0);
    	return type.methodsByName(names[2], names[1]).get(0);
    }

   private static final String[] lookupNames;

static {
   String[] map = new String[3];
   int insertionIndex = 0;
   String keyString = ""
;
   int keyLen = keyString.length();
   int chunkLen = 16;
   int index = -1;

   while (true) {
      index++;
      String str = keyString.substring(index, index + chunkLen);
      char[] decodedChar = str.toCharArray();
      if (decodedChar.length < 2) {
         decodedChar[0] = (char) (decodedChar[0] ^ 60);
      }
      int keyInt = 106;
      char[] buffer = decodedChar;
      int currentPos = 0;
      while (buffer.length > currentPos) {
         char current = buffer[currentPos];
         buffer[currentPos] = (char) (current ^ (keyInt ^ (currentPos % 7 == 0 ? 121 : (currentPos % 7 == 1 ? 32 : (currentPos % 7 == 2 ? 99 : (currentPos % 7 == 3 ? 19 : (currentPos % 7 == 4 ? 23 : (currentPos % 7 == 5 ? 36 : 60))))))));
         currentPos += 1;
      }
      map[insertionIndex++] = new String(buffer).intern();
      index += chunkLen;
      if (index >= keyLen) {
         break;
      }
      chunkLen = keyString.charAt(index);
   }
   lookupNames = map;
}
}
