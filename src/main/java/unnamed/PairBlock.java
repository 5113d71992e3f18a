package unnamed;

public class PairBlock implements Span {
    private final Location2 first;
    private Location2 second;
    
    public PairBlock(Location2 first, Location2 second) {
        this.first = first;
        this.second = second;
    }
    
    public PairBlock(Span node) {
        this.first = node.getFirst();
        this.second = node.getSecond();
    }
    
    public PairBlock(Span node1, Span node2) {
        this.first = node1.getFirst();
        this.second = node2.getSecond();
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
        return second;
    }
    
    public void setSecond(Span node) {
        this.second = node.getSecond();
    }
}
