/*
 * Maps a short value to a cost, a score and a flag.
 */
package unnamed;

public interface ValueLookup {
   double getCost(short value);

   double getScore(short value);

   boolean isFlagged(short value);
}
