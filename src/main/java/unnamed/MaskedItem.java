package unnamed;

public interface MaskedItem {
   int getFlags();

   void setFlags(int flags);

   void removeFlags(int flags);
}
