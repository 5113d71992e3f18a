package unnamed;

import java.util.List;

/**
 * A look-ahead group of TokenParser: the tokens read since it opened and the token that was current then.
 */
class GroupState {
    final List<Branch> tokens;
    final Branch savedCurrent;

    /**
     * The list reference is stored as given; later additions by the caller show here.
     */
    GroupState(List<Branch> tokens, Branch savedCurrent) {
        this.tokens = tokens;
        this.savedCurrent = savedCurrent;
    }
}
