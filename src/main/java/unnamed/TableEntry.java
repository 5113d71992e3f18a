/*
 * Pairs an opcode index with a value; OpcodeInfo builds its override tables from these.
 */
package unnamed;

class TableEntry {
  public int code;
  
  public double value;
  
  TableEntry(int initCode, double initValue) {
    this.code = initCode;
    this.value = initValue;
  }
}
