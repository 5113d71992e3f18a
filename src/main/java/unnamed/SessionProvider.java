/*
 * Supplies the client session that usage reports are sent through.
 */
package unnamed;

public interface SessionProvider {
   /**
    * Returning null makes the send fail, so counters are kept for a retry.
    */
   ClientSession getSession();
}
