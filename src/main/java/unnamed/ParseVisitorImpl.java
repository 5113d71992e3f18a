/*
 * Implements ParseListener by turning parser callbacks into MatchHistory records: reverse links
 * keyed by the first argument and forward links keyed by a later one, each tagged with a fixed
 * constant. onE, onG and onOther record nothing.
 */
package unnamed;

class ParseVisitorImpl implements ParseListener {

    @Override
    public void onE(int line, int col) {
    }

    @Override
    public void onG(int line, int col) {
    }

    @Override
    public void onOther(int line, int col) {
    }

    @Override
    public void onPair(int line, int col) {
        MatchHistory.addReverseLink(line, 151782272);
        MatchHistory.addLink(col, 100663296);
    }

    @Override
    public void onEntry(int line, int col, boolean side) {
        // The side flag picks between two reverse-link constants; when it is false, the pair
        // recorded matches onPair and onDirective.
        MatchHistory.addReverseLink(line, side ? 152961920 : 151782272);
        MatchHistory.addLink(col, 100663296);
    }

    @Override
    public void onDirective(int line, int col) {
        MatchHistory.addReverseLink(line, 151782272);
        MatchHistory.addLink(col, 100663296);
    }

    @Override
    public void onId(int line) {
        MatchHistory.addReverseLink(line, 235077632);
    }

    @Override
    public void onRule(int a, int b, int c, int d) {
        MatchHistory.addReverseLink(a, 16778496);
        // A negative b skips the b link, and d then gets a different constant than when b is
        // present.
        if (b >= 0) {
            MatchHistory.addLink(b, 50331648);
            MatchHistory.addLink(d, 100663296);
        } else {
            MatchHistory.addLink(d, 33554432);
        }
    }

    @Override
    public void onEnd(int line) {
        MatchHistory.addLink(line, 251658240);
    }

}
