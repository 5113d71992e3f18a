package unnamed;

/** Direction of the arrow in a direction circle icon. */
public enum Direction2 {
    LEFT,
    RIGHT,
    UP,
    DOWN
}
