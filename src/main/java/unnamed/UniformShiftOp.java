/*
 * A ShiftOp with one row as both start and end, so the fill covers the margin rows starting at
 * that row.
 */
package unnamed;

public class UniformShiftOp extends ShiftOp {
    public UniformShiftOp(byte argRef, Direction adverb, DrawMode architecture) {
        super(argRef, argRef, adverb, architecture);
    }
}
