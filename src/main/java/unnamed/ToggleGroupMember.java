package unnamed;

public interface ToggleGroupMember {
   int getDisableMask();

   int getCount();

   boolean isDisabled();

   void setState(int state);

   void setEnabledState(boolean enabled);
}
