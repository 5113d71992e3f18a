/*
 * Plain span over two positions. It can be built from two explicit positions, from one span, or
 * from the first position of one span and the second of another. Start and end offsets are read
 * from those positions.
 */
package unnamed;

public class PairBlock implements Span {
    private final Position2 first;
    private Position2 second;
    
    public PairBlock(Position2 first, Position2 second) {
        this.first = first;
        this.second = second;
    }
    
    public PairBlock(Span node) {
        this.first = node.getFirst();
        this.second = node.getSecond();
    }
    
    /**
     * For example, if node1 starts at 10 and node2's second position ends at 30, this span covers
     * 10 to 30.
     */
    public PairBlock(Span node1, Span node2) {
        this.first = node1.getFirst();
        this.second = node2.getSecond();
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
        return second.getEndOffset();
    }
    
    @Override
    public Position2 getSecond() {
        return second;
    }
    
    /**
     * Takes only the given span's second position; first stays fixed.
     */
    public void setSecond(Span node) {
        this.second = node.getSecond();
    }
}
