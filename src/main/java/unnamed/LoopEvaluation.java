/*
 * Runs while, do-while and for loops over debuggee values. resolve optionally opens a context
 * scope and runs the initializer once. It then repeats four steps: it polls the stop monitor,
 * tests the condition before the body when testFirst is set, resolves the body, and evaluates the
 * update lookups. Without testFirst, the condition is tested after the updates instead. The
 * finally block closes a scope opened here on every exit path, including exceptions.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

final class LoopEvaluation extends ExcludingResolver {
   private final CachedLookup condition;
   private final ExcludingResolver body;
   private final boolean testFirst;
   private final ExcludingResolver initializer;
   private final List<? extends CachedLookup> updates;
   /**
    * When set, the loop runs, initializer included, inside its own context scope, so declarations
    * made there are recorded in that scope.
    */
   private final boolean scoped;
   final EvaluationContext context;

   LoopEvaluation(EvaluationContext context, Collection _bf, CachedLookup condition, ExcludingResolver body, boolean testFirst, ExcludingResolver initializer, List updates, boolean scoped, EvalOptions options) {
      this.context = context;
      super(context, _bf, options);
      this.condition = condition;
      this.body = body;
      this.testFirst = testFirst;
      this.initializer = initializer;
      this.updates = updates;
      this.scoped = scoped;
   }

   @Override
   public Result2 resolve() throws EvaluationException2, AssignmentException {
      try {
         if (scoped) {
            context.enterScope();
         }
      } catch (EvaluationException2 ex) {
         throw ex;
      }

      try {
         if (initializer != null) {
            Result2 v = initializer.resolve();
            if (v != null) {
               // A non-null initializer result ends the loop before any iteration and is passed
               // through filter.
               return filter(v);
            }
         }

         while (true) {
            try {
               if (context.monitor.shouldStop()) {
                  throw new AssignmentException(stopMessage);
               }
            } catch (EvaluationException2 ex) {
               throw ex;
            }

            // With testFirst, the condition is checked before each body run; a null condition
            // never ends the loop here.
            if (testFirst && condition != null && !((BooleanValue2)context.unbox(condition.getCachedValue())).value) {
               return null;
            }

            Result2 value = body.resolve();
            if (value != null) {
               if (value instanceof BreakResult) {
                  // An unlabelled break ends only this loop; a labelled break is passed through
                  // filter to the caller.
                  if (((BreakResult)value).label() == null) {
                     return null;
                  }

                  return filter(value);
               }

               // Any result other than break or continue, such as a return, propagates unchanged.
               if (!(value instanceof ContinueResult)) {
                  return value;
               }

               // a labelled continue that is not handled here leaves the loop
               String l = ((ContinueResult)value).label();
               // A continue with no label, or with a label that isExcluded accepts, goes on to the
               // updates and the next test.
               if (l != null && !this.isExcluded(l)) {
                  return value;
               }
            }

            // Updates run after every body that did not leave the loop, and their values are
            // discarded.
            if (updates != null) {
               for (CachedLookup o : updates) {
                  o.getCachedValue();
               }
            }

            // Without testFirst the body runs before the first check: a body yielding null with a
            // condition false from the start gives exactly one body run, then null.
            if (!testFirst && condition != null && !((BooleanValue2)context.unbox(this.condition.getCachedValue())).value) {
               return null;
            }
         }
      } finally {
         if (scoped) {
            context.exitScope();
         }
      }
   }

   /**
    * Message for the AssignmentException thrown when the stop monitor fires between iterations.
    */
   private static final String stopMessage = decrypt(12, toChars(""));

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x4c;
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
               mask = 83;
               break;
            case 1:
               mask = 66;
               break;
            case 2:
               mask = 22;
               break;
            case 3:
               mask = 40;
               break;
            case 4:
               mask = 8;
               break;
            case 5:
               mask = 96;
               break;
            default:
               mask = 76;
               break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
