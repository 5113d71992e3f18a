/*
 * Parses source through a ClassInfoVisitor and returns the ClassInfo it built. The ENTRIES flag
 * selects the INFO2 dialect instead of INFO.
 */
package unnamed;

import java.util.EnumSet;

public class ClassInfoReader {
    public ClassInfoReader() {
    }

    public static ClassInfo readClassInfo(CharsetDefaults defaultCharset, char[] source, int baseOffset, String xmlPath, String currentClass, EnumSet<ParseFlag> flags) {
        Dialect dialect = flags.contains(ParseFlag.ENTRIES) ? Dialect.INFO2 : Dialect.INFO;
        Compiler engine = new Compiler(defaultCharset, source, baseOffset, xmlPath, dialect);
        ClassInfoVisitor visitor = new ClassInfoVisitor(source, currentClass);

        try {
            engine.parse().emit(visitor);
        } catch (ParseException e) {
            // On a parse error, the partly built model is still returned, with the error message
            // stored through setOuterClassName.
            ClassInfo model = visitor.getModel();
            model.setOuterClassName(ErrorMessages.messageOf(e));
        }

        return visitor.getModel();
    }
}
