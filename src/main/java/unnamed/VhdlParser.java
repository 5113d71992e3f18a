/*
 * VHDL lexer: the shared Ada-family lexer bound to Language2.VHDL.
 */
package unnamed;

public class VhdlParser extends AdaFamilyLexer {

    public VhdlParser() {
        super(Language2.VHDL);
    }
}
