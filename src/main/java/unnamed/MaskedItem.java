package unnamed;

/**
 * Declares an int mask getter plus setMask and applyMask, which both take int flags.
 */
public interface MaskedItem {
   int getMask();

   void setMask(int flags);

   void applyMask(int flags);
}
