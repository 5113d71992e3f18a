package unnamed;

/** Applies every filler of the indexed group to the same cells. */
public class StepGroup implements Filler {
    private final int index;

    public StepGroup(int index) {
        this.index = index;
    }

    @Override
    public void fill(boolean[][] cells, CodeContext ctx) {
        Filler[] steps = InstructionTable.entriesByOpcode[index];
        for (Filler step : steps) {
            step.fill(cells, ctx);
        }
    }
}
