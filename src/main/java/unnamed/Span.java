/*
 * Contract for anything with start and end offsets and a first and second position.
 */
package unnamed;

public interface Span { 

    int getStart();
    
    Position2 getFirst();
    
    int getEnd();
    
    Position2 getSecond();
}
