/*
 * Parses code in the CPG dialect and writes the resulting program through an EmitterVisitor. It
 * returns null on success, or the message of the ParseException that stopped it.
 */
package unnamed;

public class ExpressionCompiler {
    public static String compileCode(CharsetDefaults defaults, char[] code, int length, String file) {
        Compiler compiler = new Compiler(defaults, code, length, file, Dialect.CPG);
        try {
            compiler.getProgram().write(new EmitterVisitor());
            return null;
        } catch (ParseException error) {
            return ErrorMessages.messageOf(error);
        }
    }
}
