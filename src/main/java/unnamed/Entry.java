package unnamed;

/** A watch of a debug session, as its session listeners hear of it: the expression and the text of its value. */
public record Entry(String expression, String value) {
}
