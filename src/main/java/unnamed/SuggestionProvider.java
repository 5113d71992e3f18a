/*
 * Returns a list of suggestion strings for a given input string.
 */
package unnamed;

import java.util.List;

public interface SuggestionProvider {
   List<String> suggest(String input);
}
