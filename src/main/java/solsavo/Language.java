/*
 * Anything with a name; an enum can implement it with no extra code, since every enum already has
 * name().
 */
package solsavo;

public interface Language {
    String name();
}
