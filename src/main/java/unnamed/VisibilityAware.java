package unnamed;

public interface VisibilityAware {
   int getLevel();
}
