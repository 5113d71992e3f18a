package unnamed;

import java.util.List;
import java.util.Set;

class DisassemblyResult {
    public String label;
    public Set<Integer> lineNumbers;
    public List<Integer> branchTargets;
}
