/*
 * Orders higher scores first by comparing the first four entries of scores in descending order,
 * with name and then qualifier as tie-breakers. equals and hashCode use the same fields, so scores
 * needs at least four entries.
 */
package unnamed;

/**
 * Search result name and qualifier with quality scores, ordered by descending scores and then by
 * name and qualifier.
 */
record ScoredName(
    String name,
    String qualifier,
    double[] scores
) implements Comparable<ScoredName> {
    
    @Override
    public int compareTo(ScoredName o) {
        for (int i = 0; i < 4; ++i) {
            // The arguments are swapped so that a larger own score gives a negative result, so
            // scores starting 0.9 sort before 0.5.
            int compare = Double.compare(o.scores[i], scores[i]);
            if (compare != 0) {
                return compare;
            }
        }
        int compare = name.compareTo(o.name);
        if (compare != 0) {
            return compare;
        }
        return qualifier.compareTo(o.qualifier);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScoredName o) {
            for (int i = 0; i < 4; ++i) {
                // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                // which matches compareTo.
                if (Double.compare(o.scores[i], scores[i]) != 0) {
                    return false;
                }
            }
            return name.equals(o.name) && qualifier.equals(o.qualifier);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        double hash = 0;
        for (int i = 0; i < 4; ++i) {
            hash += scores[i];
        }
        // The weighted sum is truncated to int, saturating for very large sums; equal records
        // share the same four scores and so the same hash.
        return (int) (hash*283981) + name.hashCode() + qualifier.hashCode();
    }
}
