package unnamed;

public class VhdlParser extends Parser {

    public VhdlParser() {
        super(Language2.VHDL);
    }
}
