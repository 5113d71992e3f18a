/*
 * Holds a text with its set of reference offsets and its ordered instruction offsets.
 */
package unnamed;

import java.util.List;
import java.util.Set;

class DisassemblyResult {
    public String text;
    public Set<Integer> referenceOffsets;
    public List<Integer> instructionOffsets;
}
