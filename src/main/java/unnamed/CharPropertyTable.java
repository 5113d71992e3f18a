/*
 * Answers ValueLookup queries by indexing DefaultPatternParser's static flags, scores and costs
 * arrays directly with the given short on every call.
 */
package unnamed;

class CharPropertyTable implements ValueLookup {

    @Override
    public boolean isFlagged(short index) {
        return DefaultPatternParser.flags[index];
    }


    @Override
    public double getScore(short index) {
        return DefaultPatternParser.scores[index];
    }


    @Override
    public double getCost(short index) {
        return  DefaultPatternParser.costs[index];
    }
}
