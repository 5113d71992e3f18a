package unnamed;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.VirtualMachine;

public class SyntheticLocalVariable implements LocalVariable {
   private final int index;
   private final Type type;
   private final Method method;
   private final VirtualMachine virtualMachine;
   private static final String[] strings;

   public SyntheticLocalVariable(int index, Type type, Method method, VirtualMachine virtualMachine) {
      this.index = index + 1;
      this.type = type;
      this.method = method;
      this.virtualMachine = virtualMachine;
   }

   public int compareTo(LocalVariable var) {
      if (var instanceof SyntheticLocalVariable) {
         SyntheticLocalVariable other = (SyntheticLocalVariable)var;
         return Integer.compare(this.index, other.index);
      } else {
         return -1;
      }
   }

   public boolean equals(Object var) {
      if (var instanceof SyntheticLocalVariable) {
         SyntheticLocalVariable other = (SyntheticLocalVariable)var;
         return this.index == other.index && this.method.equals(other.method);
      } else {
         return false;
      }
   }

   public String genericSignature() {
      return null;
   }

   public int hashCode() {
      return this.index;
   }

   public boolean isArgument() {
      return true;
   }

   public boolean isVisible(StackFrame var) {
      return true;
   }

   public String name() {
      int number = this.index;
      return strings[1] + number + "";
   }

   public String signature() {
      return "";
   }

   public Type type() {
      return this.type;
   }

   public String typeName() {
      return strings[0];
   }

   public VirtualMachine virtualMachine() {
      return this.virtualMachine;
   }

   // Decodes the obfuscated string table.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0002';
      int pos = -1;
      while (true) {
         ++pos;
         String value = decode(4, toChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         if ((pos += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      strings = decoded;
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x1e;
      }
      return chars;
   }

   // Masks each character with the key and a mask chosen by its position.
   private static String decode(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch (pos % 7) {
         case 0:
            mask = 63;
            break;
         case 1:
            mask = 68;
            break;
         case 2:
            mask = 91;
            break;
         case 3:
            mask = 109;
            break;
         case 4:
            mask = 96;
            break;
         case 5:
            mask = 120;
            break;
         default:
            mask = 30;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
