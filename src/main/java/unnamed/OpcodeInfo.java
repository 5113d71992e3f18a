/*
 * Lazily created singleton that fills three static tables indexed by opcode 0 to 344. Cost
 * defaults to 1.0, score to 0.0 and the flag to false, and each table is then overridden from the
 * TableEntry lists below. The getters read the static arrays, so getInstance must have run before
 * any lookup.
 */
package unnamed;

public final class OpcodeInfo implements ValueLookup {
  private static OpcodeInfo instance;
  
  private static final TableEntry[] scaleOverrides = { new TableEntry(0, 0.0d), new TableEntry(40, 0.5d), new TableEntry(41, 0.5d), new TableEntry(123, 0.0d), new TableEntry(125, 0.0d), new TableEntry(58, 0.0d), new TableEntry(59, 0.0d), new TableEntry(46, 0.0d), new TableEntry(338, 0.0d) };
  
  private static final TableEntry[] weightOverrides = { new TableEntry(298, 3.0d), new TableEntry(272, 3.0d), new TableEntry(340, 3.0d), new TableEntry(280, 3.0d), new TableEntry(270, 2.0d), new TableEntry(278, 3.0d), new TableEntry(307, 3.0d), new TableEntry(304, 2.0d), new TableEntry(264, 2.0d), new TableEntry(276, 2.0d) };
  
  /**
   * The two opcodes for which isFlagged returns true.
   */
  private static final int[] flaggedCodes = new int[] { 325, 324 };
  
  private static double[] scales;
  
  private static double[] weights;
  
  private static boolean[] flags;

        private OpcodeInfo() {
    int i;
    OpcodeInfo.scales = new double[345];
    for (i = 0; i < 345; i++)
      OpcodeInfo.scales[i] = 1.0d; 
    // Overrides are applied after the defaults, so getCost(40) gives 0.5 while an unlisted code
    // such as 1 gives 1.0.
    for (TableEntry entry : OpcodeInfo.scaleOverrides)
      OpcodeInfo.scales[entry.code] = entry.value; 
    OpcodeInfo.weights = new double[345];
    for (i = 0; i < 345; i++)
      OpcodeInfo.weights[i] = 0.0d; 
    for (TableEntry entry : OpcodeInfo.weightOverrides)
      OpcodeInfo.weights[entry.code] = entry.value; 
    OpcodeInfo.flags = new boolean[345];
    for (i = 0; i < 345; i++)
      OpcodeInfo.flags[i] = false; 
    for (int code : OpcodeInfo.flaggedCodes)
      OpcodeInfo.flags[code] = true; 
  }
  
  public static OpcodeInfo getInstance() {
    // The instance is built on the first call, and later calls return the same object.
    if (instance == null)
      instance = new OpcodeInfo(); 
    return instance;
  }
  
  @Override
  public double getCost(short opcode) {
    // An opcode outside 0..344, including a negative short, throws ArrayIndexOutOfBoundsException;
    // the same holds for the other two getters.
    return scales[opcode];
  }
  
  @Override
  public double getScore(short opcode) {
    return weights[opcode];
  }
  
  @Override
  public boolean isFlagged(short opcode) {
    return flags[opcode];
  }
}
