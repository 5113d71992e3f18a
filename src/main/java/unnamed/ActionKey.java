package unnamed;

public interface ActionKey {
  String getLabel();
}
