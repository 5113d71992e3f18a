/*
 * Orders by ascending priority, then by name. equals and hashCode use the same two fields and
 * ignore timeUse, so items that differ only in timeUse are equal and compare as 0.
 */
package unnamed;

/**
 * Name with a priority, ordered by priority and then by name.
 */
record RankedItem(String name, int priority, int timeUse) implements Comparable<RankedItem> {
    
    @Override
    public int compareTo(RankedItem o) {
        if (priority != o.priority) {
            return priority < o.priority ? -1 : 1;
        }
        return name.compareTo(o.name);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RankedItem o && priority == o.priority && name.equals(o.name);
    }
    
    @Override
    public int hashCode() {
        return priority*908231 + name.hashCode();
    }
}
