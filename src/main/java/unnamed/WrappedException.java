/*
 * Unchecked wrapper that passes message, localized message, stack trace printing and toString on
 * to the wrapped exception, so it reports as that exception. The wrapped exception is kept in its
 * own field and never given to the standard cause, so getCause returns null.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WrappedException extends RuntimeException {
   private final Exception cause;

   public WrappedException (Exception source) {
      cause = source;
   }

   @Override
   public String getLocalizedMessage() {
      return cause.getLocalizedMessage();
   }

   @Override
   public String getMessage()
   {
      return cause.getMessage();
   } // getMessage

   @Override
   public void printStackTrace(PrintStream out)
   {
      cause.printStackTrace(out);
   } // printStackTrace(PrintStream)

   @Override
   public void printStackTrace(PrintWriter out)
   {
      cause.printStackTrace(out);
   } // printStackTrace(PrintWriter)

   @Override
   public String toString()
   {
      return cause.toString();
   } // toString
}
