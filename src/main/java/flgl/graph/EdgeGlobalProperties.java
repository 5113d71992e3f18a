package flgl.graph;

/**
 * The global properties edges get when they are created without any: all actions allowed.
 */
public class EdgeGlobalProperties
implements Edge.GlobalProperties {

  @Override
  public int getAllowedActions() {
    // Every action is permitted; these properties restrict no edge.
    return Edge.ALL;
  }
}
