package unnamed;

/**
 * Declares one operation that maps an input string to a sanitized string.
 */
public interface InputValidator {
   String sanitize(String input);
}
