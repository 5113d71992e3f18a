package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/** What an editor view marks in its text: the pattern to find, and the text (link or replacement) of a match. */
interface EditorSettings {
    Pattern pattern();

    /**
     * A null link means the match is neither marked nor followed.
     */
    String link(MatchResult match);
}
