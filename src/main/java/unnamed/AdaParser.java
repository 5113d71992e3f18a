/*
 * Ada lexer: the shared Ada-family lexer bound to Language2.ADA.
 */
package unnamed;

public class AdaParser extends AdaFamilyLexer {

    public AdaParser() {
        super(Language2.ADA);
    }
}
