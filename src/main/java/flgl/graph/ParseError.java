/*
 * Checked exception for parse failures, constructible only within flgl.graph.
 */
package flgl.graph;

public class ParseError extends Exception {
  ParseError(String msg) {
    super(msg);
  }
}
