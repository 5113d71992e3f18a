package unnamed;

public interface Span { 

    int getStart();
    
    Location2 getFirst();
    
    int getEnd();
    
    Location2 getSecond();
}
