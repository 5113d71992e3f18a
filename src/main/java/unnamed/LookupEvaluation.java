/*
 * Runs a switch statement on a debuggee value. The constructor inspects the selector's declared
 * type once to choose between enum, String and other handling. resolve evaluates the selector and
 * finds the starting case index in caseByName for Strings or caseByValue otherwise, falling back
 * to defaultCase. It then resolves the cases from that index onward, in order, until one yields a
 * result. An unlabelled break ends the switch with null, while any other result, such as a return
 * or a labelled break, goes back to the caller unchanged.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Type;

import java.util.Collection;
import java.util.List;
import java.util.Map;

final class LookupEvaluation extends ExcludingResolver {
   private final CachedLookup selector;
   private final boolean isEnum;
   private final boolean isString;
   private final List<? extends ExcludingResolver> cases;
   /**
    * Keyed by selector value; enum selectors are looked up as they are, other non-String selectors
    * after unboxing.
    */
   private final Map<TypedValue2, Integer> caseByValue;
   private final Map<String, Integer> caseByName;
   /**
    * Index into cases used when no label matches; when it is null an unmatched switch returns null
    * without running any case.
    */
   private final Integer defaultCase;
   final EvaluationContext context;

   LookupEvaluation(EvaluationContext context, Collection _bf, CachedLookup selector, List cases, Map caseByValue, Map caseByName, Integer defaultCase, EvalOptions options) {
      this.context = context;
      super(context, _bf, options);
      this.selector = selector;
      this.cases = cases;
      this.caseByValue = caseByValue;
      this.caseByName = caseByName;
      this.defaultCase = defaultCase;
      Type type = selector.getDeclaredType();
      this.isEnum = type instanceof ClassType && ((ClassType)type).isEnum();
      this.isString = EvaluationContext.isStringType(type);
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      TypedValue2 value = this.selector.getCachedValue();

      try {
         if (isEnum) {
            // An enum selector is not unboxed, but a null mirror raises an EvaluationException2
            // built from context.nullPointerException().
            if (value.mirrorValue() == null) {
               throw new EvaluationException2(context, context.nullPointerException());
            }
         } else if (!isString) {
            // Other non-String selectors are unboxed before the map lookup.
            value = context.unbox(value);
         }
      } catch (EvaluationException2 ex) {
         throw ex;
      }

      try {
         Integer start;
         if (isString) {
            // A String selector is checked for a null reference before its text is read for
            // caseByName.
            if (((ObjectHolder)value).reference == null) {
               throw new EvaluationException2(context, context.nullPointerException());
            }

            String name = value.asString();
            start = this.caseByName.get(name);
         } else {
            start = this.caseByValue.get(value);
         }

         if (start == null) {
            start = this.defaultCase;
         }

         if (start == null) {
            return null;
         }

         // execution falls through from the matching case to the following ones
         for (int index = start; index < this.cases.size(); index++) {
            // The monitor is polled before each case, so a long fall-through ends with an
            // AssignmentException once a stop is requested.
            if (context.monitor.shouldStop()) {
               throw new AssignmentException(stopMessage);
            }

            ExcludingResolver entry = this.cases.get(index);
            // A null slot in cases ends execution of the switch with null.
            if (entry == null) {
               return null;
            }

            Result2 result = entry.resolve();
            if (result != null) {
               // Example: with cases [A, B, C] and start 1, B runs first; if B returns null, C
               // runs as well, but if B yields an unlabelled break, C is skipped and the switch
               // returns null.
               if (result instanceof BreakResult && ((BreakResult)result).label() == null) {
                  return null;
               }

               return result;
            }
         }

         return null;
      } catch (EvaluationException2 ex) {
         throw ex;
      }
   }

   /**
    * Message for the AssignmentException thrown when the monitor asks evaluation to stop.
    */
   private static final String stopMessage = decrypt(44, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x29;
      }
      return chars;
   }

   // Restores an encoded string constant.
   private static String decrypt(int key, char[] chars) {
      // Each char is XORed with key ^ a mask chosen by index % 7, so the seven masks repeat along
      // the string, and the result is interned.
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 2;
               break;
            case 1:
               mask = 12;
               break;
            case 2:
               mask = 80;
               break;
            case 3:
               mask = 102;
               break;
            case 4:
               mask = 104;
               break;
            case 5:
               mask = 52;
               break;
            default:
               mask = 41;
               break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
