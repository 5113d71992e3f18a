package unnamed;

/**
 * One entry of BytecodeDisassembler's opcode table: the mnemonic, the kind of operand that follows the
 * opcode byte (which decides how many bytes it takes and how it is shown), and flags (1: an instruction
 * whose offset is listed).
 */
class Opcode {
    final String name;
    /**
     * Decides both how many operand bytes follow the opcode and how they are shown, so opcodes
     * that share a kind decode alike.
     */
    final int operandKind;
    final int flags;

    Opcode(String name, int operandKind, int flags) {
        this.name = name;
        this.operandKind = operandKind;
        this.flags = flags;
    }
}
