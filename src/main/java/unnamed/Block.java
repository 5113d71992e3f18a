/*
 * Its start offset comes from the first position's offset and its end from the second position's
 * end offset, and the second position can be replaced after construction.
 */
package unnamed;

/**
 * Base for nodes spanning from a first to a second location.
 */
public abstract class Block implements Node3 {
    private final Position2 first;
    private Position2 second;
    
    public Block(Position2 firstLocation, Position2 secondLocation) {
        this.first = firstLocation;
        this.second = secondLocation;
    }
   
    @Override
    public int getStart() {
        return first.getOffset();
    }
    
    @Override
    public Position2 getFirst() {
        return this.first;
    }
    
    @Override
    public int getEnd() {
        // The end is the second position's end offset, not its start, so the span covers all of
        // the second position.
        return second.getEndOffset();
    }
    
    @Override
    public Position2 getSecond() {
        return this.second;
    }
    
    public String toText(char[] text) {
        // Unescapes the text between this node's computed start and end offsets.
        return TextUtil.unescape(text, getStart(), getEnd());

    }

    /**
     * After this call, getEnd reports the new position's end offset.
     */
    public void setSecond(Position2 node) {
        this.second = node;
    }
}
