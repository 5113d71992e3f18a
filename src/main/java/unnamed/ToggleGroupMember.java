package unnamed;

public interface ToggleGroupMember {
   int getIndex();

   int getCount();

   boolean isActive();

   void setLevel(int level);

   void setEnabledState(boolean enabled);
}
