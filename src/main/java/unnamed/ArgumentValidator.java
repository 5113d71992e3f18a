package unnamed;

/** Maps the source names of the primitive types to their JNI signatures. */
final class ArgumentValidator {

    private ArgumentValidator() {
    }

    /** The one-letter signature of a primitive type name, or null for any other name. */
    static String lookupSignature(final String typeName) {
        // For example, "int" gives "I"; the names come from SignatureParser's keyword table.
        return SignatureParser.lookupKeyword(typeName);
    }
}
