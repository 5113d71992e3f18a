/*
 * Declares local variables for the evaluator. For each slot in list order, resolve derives a JDI
 * Value: the typed initializer's mirror when an initializer exists, otherwise a VoidValue2 for
 * primitive types or a DummyObjectReference for reference types. Inside an open scope, the
 * variable goes into context.scopedLocals and its name is added to the innermost scope's list.
 * Outside any scope, it is defined in context.locals and read back, and a failed read-back raises
 * an AssignmentException naming the variable.
 */
package unnamed;

import com.sun.jdi.PrimitiveType;
import com.sun.jdi.Value;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import solsavo.viewer.jgrdi.ValueAndType;

final class VariableAssignment extends ExcludingResolver {
   final TypeRef owner;
   final boolean isStatic;
   /**
    * Each slot has a name, a type and an optional initializer; a later slot with the same name
    * replaces an earlier one in scopedLocals, since HashMap.put overwrites.
    */
   final List<? extends TypedSlot> slots;
   final EvaluationContext context;

   VariableAssignment(EvaluationContext context, TypeRef owner, Collection _bf, boolean isStatic, List slots, EvalOptions options) {
      this.context = context;
      super(context, _bf, options);
      this.owner = owner;
      this.isStatic = isStatic;
      this.slots = slots;
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      for (TypedSlot item : slots) {
         Value value;
         if (item.value != null) {
            TypedValue2 typed = context.toTypedValue(item.type, item.value);
            value = typed.mirrorValue();
         } else if (item.type instanceof PrimitiveType) {
            value = new VoidValue2(context);
         } else {
            value = new DummyObjectReference(context);
         }
         try {
            // inside an open scope the variable is only recorded for that scope
            if (context.scopeStack != null && !context.scopeStack.isEmpty()) {
               // The map is created lazily, on the first scoped declaration.
               if (context.scopedLocals == null) {
                  context.scopedLocals = new HashMap<>();
               }

               LocalVariable2 local = new LocalVariable2();
               local.owner = owner;
               local.isStatic = isStatic;
               local.value = value;
               context.scopedLocals.put(item.name, local);
               // The name is added to the last entry of scopeStack, the innermost open scope.
               context.scopeStack.get(context.scopeStack.size() - 1).add(item.name);
               continue;
            }
         } catch (EvaluationException2 ex) {
            throw ex;
         }
         
         // Unscoped declarations go to context.locals, and the lookup right after checks that the
         // definition took effect.
         context.locals.define(item.type, value, item.name, this.isStatic);
         ValueAndType declared = context.locals.lookup(item.name);
         try {
            if (declared == null) {
               throw new AssignmentException(messagePrefix + item.name);
            }
         } catch (EvaluationException2 ex) {
            throw ex;
         }
      }

      return null;
   }

   /**
    * Prefix of the AssignmentException message, followed by the variable name when a defined
    * variable cannot be read back.
    */
   private static final String messagePrefix = decrypt(90, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x66;
      }
      return chars;
   }

   // Restores an encoded string constant.
   private static String decrypt(int key, char[] chars) {
      // Each char is XORed with key ^ a mask chosen by index % 7, and the result is interned.
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 79;
               break;
            case 1:
               mask = 5;
               break;
            case 2:
               mask = 69;
               break;
            case 3:
               mask = 13;
               break;
            case 4:
               mask = 86;
               break;
            case 5:
               mask = 89;
               break;
            default:
               mask = 102;
               break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
