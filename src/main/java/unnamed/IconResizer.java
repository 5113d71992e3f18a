package unnamed;

public interface IconResizer {
  void update();
}
