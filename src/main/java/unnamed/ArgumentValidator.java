package unnamed;

/** Maps the source names of the primitive types to their JNI signatures. */
final class ArgumentValidator {

    private ArgumentValidator() {
    }

    /** The one-letter signature of a primitive type name, or null for any other name. */
    static String lookupSignature(final String typeName) {
        switch (typeName) {
            case "boolean": return "Z";
            case "byte": return "B";
            case "char": return "C";
            case "short": return "S";
            case "int": return "I";
            case "long": return "J";
            case "float": return "F";
            case "double": return "D";
            case "void": return "V";
            default: return null;
        }
    }
}
