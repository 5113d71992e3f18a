package unnamed;

/**
 * Base for nodes spanning from a first to a second location.
 */
public abstract class Block implements Node3 {
    private final Location2 first;
    private Location2 second;
    
    public Block(Location2 firstLocation, Location2 secondLocation) {
        this.first = firstLocation;
        this.second = secondLocation;
    }
   
    @Override
    public int getStart() {
        return first.getOffset();
    }
    
    @Override
    public Location2 getFirst() {
        return this.first;
    }
    
    @Override
    public int getEnd() {
        return second.getEndOffset();
    }
    
    @Override
    public Location2 getSecond() {
        return this.second;
    }
    
    public String toText(char[] text) {
        return TextUtil.unescape(text, getStart(), getEnd());

    }

    public void setSecond(Location2 node) {
        this.second = node;
    }
}
